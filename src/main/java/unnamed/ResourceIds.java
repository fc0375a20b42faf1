/*
 * Holds int resource constants in two blocks: RES_ fields set to literal numbers, and named fields
 * each set from an entry of the generated R.string class. Several names share one R.string entry,
 * and short names in the two blocks look alike while holding unrelated values. ConfigLoader reads
 * countryCodes from here.
 */
package unnamed;

import com.sungard.R;

public final class ResourceIds {
	/**
	 * Each RES_ value is a literal constant expression, so javac copies it into every class that
	 * reads it; a changed number reaches callers only after they are recompiled too.
	 */
	public static final int RES_A = 2131492975;
	
	public static final int RES_A0 = 2131493051;
	
	public static final int RES_A1 = 2131493249;
	
	public static final int RES_A2 = 2131493342;
	
	public static final int RES_A3 = 2131493426;
	
	public static final int RES_A4 = 2131493533;
	
	public static final int RES_A5 = 2131493644;
	
	/**
	 * Each upper-case letter has a base field followed by suffixes 0 to 5, and the fields run in
	 * ASCII order of their names.
	 */
	public static final int RES_B = 2131492978;
	
	public static final int RES_B0 = 2131493055;
	
	public static final int RES_B1 = 2131493250;
	
	public static final int RES_B2 = 2131493343;
	
	public static final int RES_B3 = 2131493427;
	
	public static final int RES_B4 = 2131493534;
	
	public static final int RES_B5 = 2131493645;
	
	public static final int RES_C = 2131492979;
	
	public static final int RES_C0 = 2131493062;
	
	public static final int RES_C1 = 2131493251;
	
	public static final int RES_C2 = 2131493353;
	
	public static final int RES_C3 = 2131493428;
	
	public static final int RES_C4 = 2131493535;
	
	public static final int RES_C5 = 2131493648;
	
	public static final int RES_D = 2131492980;
	
	public static final int RES_D0 = 2131493065;
	
	public static final int RES_D1 = 2131493252;
	
	public static final int RES_D2 = 2131493355;
	
	public static final int RES_D3 = 2131493432;
	
	public static final int RES_D4 = 2131493537;
	
	public static final int RES_D5 = 2131493650;
	
	public static final int RES_E = 2131492982;
	
	public static final int RES_E0 = 2131493066;
	
	public static final int RES_E1 = 2131493254;
	
	public static final int RES_E2 = 2131493356;
	
	public static final int RES_E3 = 2131493434;
	
	public static final int RES_E4 = 2131493539;
	
	public static final int RES_E5 = 2131493652;
	
	public static final int RES_F = 2131492984;
	
	public static final int RES_F0 = 2131493070;
	
	public static final int RES_F1 = 2131493255;
	
	public static final int RES_F2 = 2131493357;
	
	public static final int RES_F3 = 2131493437;
	
	public static final int RES_F4 = 2131493540;
	
	public static final int RES_F5 = 2131493655;
	
	public static final int RES_G = 2131492986;
	
	public static final int RES_G0 = 2131493074;
	
	public static final int RES_G1 = 2131493258;
	
	public static final int RES_G2 = 2131493359;
	
	public static final int RES_G3 = 2131493438;
	
	public static final int RES_G4 = 2131493543;
	
	public static final int RES_G5 = 2131493656;
	
	public static final int RES_H = 2131492987;
	
	public static final int RES_H0 = 2131493077;
	
	public static final int RES_H1 = 2131493259;
	
	public static final int RES_H2 = 2131493361;
	
	public static final int RES_H3 = 2131493440;
	
	public static final int RES_H4 = 2131493546;
	
	public static final int RES_H5 = 2131493658;
	
	public static final int RES_I = 2131492989;
	
	public static final int RES_I0 = 2131493078;
	
	public static final int RES_I1 = 2131493260;
	
	public static final int RES_I2 = 2131493362;
	
	public static final int RES_I3 = 2131493444;
	
	public static final int RES_I4 = 2131493547;
	
	public static final int RES_I5 = 2131493662;
	
	public static final int RES_J = 2131492990;
	
	public static final int RES_J0 = 2131493079;
	
	public static final int RES_J1 = 2131493261;
	
	public static final int RES_J2 = 2131493363;
	
	public static final int RES_J3 = 2131493445;
	
	public static final int RES_J4 = 2131493549;
	
	public static final int RES_J5 = 2131493663;
	
	public static final int RES_K = 2131492991;
	
	public static final int RES_K0 = 2131493080;
	
	public static final int RES_K1 = 2131493262;
	
	public static final int RES_K2 = 2131493364;
	
	public static final int RES_K3 = 2131493446;
	
	public static final int RES_K4 = 2131493550;
	
	public static final int RES_K5 = 2131493664;
	
	public static final int RES_L = 2131492992;
	
	public static final int RES_L0 = 2131493083;
	
	public static final int RES_L1 = 2131493263;
	
	public static final int RES_L2 = 2131493365;
	
	public static final int RES_L3 = 2131493453;
	
	public static final int RES_L4 = 2131493555;
	
	public static final int RES_L5 = 2131493667;
	
	public static final int RES_M = 2131492993;
	
	public static final int RES_M0 = 2131493085;
	
	public static final int RES_M1 = 2131493266;
	
	public static final int RES_M2 = 2131493366;
	
	public static final int RES_M3 = 2131493454;
	
	public static final int RES_M4 = 2131493556;
	
	public static final int RES_M5 = 2131493678;
	
	public static final int RES_N = 2131492994;
	
	public static final int RES_N0 = 2131493087;
	
	public static final int RES_N1 = 2131493267;
	
	public static final int RES_N2 = 2131493367;
	
	public static final int RES_N3 = 2131493455;
	
	public static final int RES_N4 = 2131493559;
	
	public static final int RES_N5 = 2131493679;
	
	public static final int RES_O = 2131492996;
	
	public static final int RES_O0 = 2131493092;
	
	public static final int RES_O1 = 2131493268;
	
	public static final int RES_O2 = 2131493369;
	
	public static final int RES_O3 = 2131493457;
	
	public static final int RES_O4 = 2131493561;
	
	public static final int RES_O5 = 2131493680;
	
	public static final int RES_P = 2131492997;
	
	public static final int RES_P0 = 2131493094;
	
	public static final int RES_P1 = 2131493269;
	
	public static final int RES_P2 = 2131493373;
	
	public static final int RES_P3 = 2131493458;
	
	public static final int RES_P4 = 2131493564;
	
	public static final int RES_P5 = 2131493681;
	
	public static final int RES_Q = 2131492998;
	
	public static final int RES_Q0 = 2131493095;
	
	public static final int RES_Q1 = 2131493270;
	
	public static final int RES_Q2 = 2131493374;
	
	public static final int RES_Q3 = 2131493460;
	
	public static final int RES_Q4 = 2131493565;
	
	public static final int RES_Q5 = 2131493682;
	
	public static final int RES_R = 2131492999;
	
	public static final int RES_R0 = 2131493096;
	
	public static final int RES_R1 = 2131493299;
	
	public static final int RES_R2 = 2131493375;
	
	public static final int RES_R3 = 2131493464;
	
	public static final int RES_R4 = 2131493566;
	
	public static final int RES_R5 = 2131493683;
	
	public static final int RES_S = 2131493001;
	
	public static final int RES_S0 = 2131493098;
	
	public static final int RES_S1 = 2131493300;
	
	public static final int RES_S2 = 2131493376;
	
	public static final int RES_S3 = 2131493465;
	
	public static final int RES_S4 = 2131493569;
	
	public static final int RES_S5 = 2131493685;
	
	public static final int RES_T = 2131493002;
	
	public static final int RES_T0 = 2131493099;
	
	public static final int RES_T1 = 2131493301;
	
	public static final int RES_T2 = 2131493377;
	
	public static final int RES_T3 = 2131493466;
	
	public static final int RES_T4 = 2131493571;
	
	public static final int RES_T5 = 2131493686;
	
	public static final int RES_U = 2131493003;
	
	public static final int RES_U0 = 2131493132;
	
	public static final int RES_U1 = 2131493302;
	
	public static final int RES_U2 = 2131493378;
	
	public static final int RES_U3 = 2131493467;
	
	public static final int RES_U4 = 2131493572;
	
	public static final int RES_U5 = 2131493687;
	
	public static final int RES_V = 2131493004;
	
	public static final int RES_V0 = 2131493133;
	
	public static final int RES_V1 = 2131493303;
	
	public static final int RES_V2 = 2131493381;
	
	public static final int RES_V3 = 2131493468;
	
	public static final int RES_V4 = 2131493576;
	
	public static final int RES_V5 = 2131493688;
	
	public static final int RES_W = 2131493005;
	
	public static final int RES_W0 = 2131493135;
	
	public static final int RES_W1 = 2131493304;
	
	public static final int RES_W2 = 2131493382;
	
	public static final int RES_W3 = 2131493472;
	
	public static final int RES_W4 = 2131493577;
	
	public static final int RES_W5 = 2131493689;
	
	public static final int RES_X = 2131493006;
	
	public static final int RES_X0 = 2131493139;
	
	public static final int RES_X1 = 2131493305;
	
	public static final int RES_X2 = 2131493383;
	
	public static final int RES_X3 = 2131493473;
	
	public static final int RES_X4 = 2131493578;
	
	public static final int RES_X5 = 2131493690;
	
	public static final int RES_Y = 2131493007;
	
	public static final int RES_Y0 = 2131493140;
	
	public static final int RES_Y1 = 2131493308;
	
	public static final int RES_Y2 = 2131493385;
	
	public static final int RES_Y3 = 2131493475;
	
	public static final int RES_Y4 = 2131493579;
	
	public static final int RES_Y5 = 2131493691;
	
	public static final int RES_Z = 2131493008;
	
	public static final int RES_Z0 = 2131493141;
	
	public static final int RES_Z1 = 2131493309;
	
	public static final int RES_Z2 = 2131493386;
	
	public static final int RES_Z3 = 2131493476;
	
	public static final int RES_Z4 = 2131493581;
	
	public static final int RES_Z5 = 2131493692;
	
	/**
	 * From RES_a to RES_o each letter has suffixes 0 to 6, one more than the upper-case letters
	 * above.
	 */
	public static final int RES_a = 2131492864;
	
	public static final int RES_a0 = 2131493011;
	
	public static final int RES_a1 = 2131493143;
	
	public static final int RES_a2 = 2131493310;
	
	public static final int RES_a3 = 2131493387;
	
	public static final int RES_a4 = 2131493477;
	
	public static final int RES_a5 = 2131493582;
	
	public static final int RES_a6 = 2131493693;
	
	public static final int RES_b = 2131492865;
	
	public static final int RES_b0 = 2131493013;
	
	public static final int RES_b1 = 2131493145;
	
	public static final int RES_b2 = 2131493311;
	
	public static final int RES_b3 = 2131493388;
	
	public static final int RES_b4 = 2131493478;
	
	public static final int RES_b5 = 2131493584;
	
	public static final int RES_b6 = 2131493694;
	
	public static final int RES_c = 2131492866;
	
	public static final int RES_c0 = 2131493014;
	
	public static final int RES_c1 = 2131493147;
	
	public static final int RES_c2 = 2131493312;
	
	public static final int RES_c3 = 2131493389;
	
	public static final int RES_c4 = 2131493479;
	
	public static final int RES_c5 = 2131493591;
	
	public static final int RES_c6 = 2131493696;
	
	public static final int RES_d = 2131492868;
	
	public static final int RES_d0 = 2131493015;
	
	public static final int RES_d1 = 2131493148;
	
	public static final int RES_d2 = 2131493313;
	
	public static final int RES_d3 = 2131493390;
	
	public static final int RES_d4 = 2131493485;
	
	public static final int RES_d5 = 2131493594;
	
	public static final int RES_d6 = 2131493699;
	
	public static final int RES_e = 2131492871;
	
	public static final int RES_e0 = 2131493016;
	
	public static final int RES_e1 = 2131493150;
	
	public static final int RES_e2 = 2131493314;
	
	public static final int RES_e3 = 2131493392;
	
	public static final int RES_e4 = 2131493486;
	
	public static final int RES_e5 = 2131493599;
	
	public static final int RES_e6 = 2131493702;
	
	public static final int RES_f = 2131492872;
	
	public static final int RES_f0 = 2131493017;
	
	public static final int RES_f1 = 2131493151;
	
	public static final int RES_f2 = 2131493315;
	
	public static final int RES_f3 = 2131493393;
	
	public static final int RES_f4 = 2131493487;
	
	public static final int RES_f5 = 2131493602;
	
	public static final int RES_f6 = 2131493703;
	
	public static final int RES_g = 2131492873;
	
	public static final int RES_g0 = 2131493018;
	
	public static final int RES_g1 = 2131493152;
	
	public static final int RES_g2 = 2131493316;
	
	public static final int RES_g3 = 2131493394;
	
	public static final int RES_g4 = 2131493489;
	
	public static final int RES_g5 = 2131493604;
	
	public static final int RES_g6 = 2131493706;
	
	public static final int RES_h = 2131492913;
	
	public static final int RES_h0 = 2131493019;
	
	public static final int RES_h1 = 2131493155;
	
	public static final int RES_h2 = 2131493319;
	
	public static final int RES_h3 = 2131493395;
	
	public static final int RES_h4 = 2131493491;
	
	public static final int RES_h5 = 2131493605;
	
	public static final int RES_h6 = 2131493707;
	
	public static final int RES_i = 2131492914;
	
	public static final int RES_i0 = 2131493020;
	
	public static final int RES_i1 = 2131493156;
	
	public static final int RES_i2 = 2131493320;
	
	public static final int RES_i3 = 2131493397;
	
	public static final int RES_i4 = 2131493492;
	
	public static final int RES_i5 = 2131493606;
	
	public static final int RES_i6 = 2131493709;
	
	public static final int RES_j = 2131492915;
	
	public static final int RES_j0 = 2131493023;
	
	public static final int RES_j1 = 2131493159;
	
	public static final int RES_j2 = 2131493321;
	
	public static final int RES_j3 = 2131493400;
	
	public static final int RES_j4 = 2131493493;
	
	public static final int RES_j5 = 2131493608;
	
	public static final int RES_j6 = 2131493711;
	
	public static final int RES_k = 2131492916;
	
	public static final int RES_k0 = 2131493024;
	
	public static final int RES_k1 = 2131493161;
	
	public static final int RES_k2 = 2131493322;
	
	public static final int RES_k3 = 2131493402;
	
	public static final int RES_k4 = 2131493495;
	
	public static final int RES_k5 = 2131493612;
	
	public static final int RES_k6 = 2131493712;
	
	public static final int RES_l = 2131492917;
	
	public static final int RES_l0 = 2131493026;
	
	public static final int RES_l1 = 2131493162;
	
	public static final int RES_l2 = 2131493323;
	
	public static final int RES_l3 = 2131493405;
	
	public static final int RES_l4 = 2131493499;
	
	public static final int RES_l5 = 2131493613;
	
	public static final int RES_l6 = 2131493713;
	
	public static final int RES_m = 2131492939;
	
	public static final int RES_m0 = 2131493027;
	
	public static final int RES_m1 = 2131493163;
	
	public static final int RES_m2 = 2131493324;
	
	public static final int RES_m3 = 2131493406;
	
	public static final int RES_m4 = 2131493503;
	
	public static final int RES_m5 = 2131493617;
	
	public static final int RES_m6 = 2131493725;
	
	public static final int RES_n = 2131492940;
	
	public static final int RES_n0 = 2131493028;
	
	public static final int RES_n1 = 2131493168;
	
	public static final int RES_n2 = 2131493325;
	
	public static final int RES_n3 = 2131493408;
	
	public static final int RES_n4 = 2131493504;
	
	public static final int RES_n5 = 2131493619;
	
	public static final int RES_n6 = 2131493726;
	
	public static final int RES_o = 2131492941;
	
	public static final int RES_o0 = 2131493031;
	
	public static final int RES_o1 = 2131493170;
	
	public static final int RES_o2 = 2131493326;
	
	public static final int RES_o3 = 2131493411;
	
	public static final int RES_o4 = 2131493505;
	
	public static final int RES_o5 = 2131493620;
	
	public static final int RES_o6 = 2131493728;
	
	/**
	 * From RES_p to RES_z the series stops at suffix 5 again, so there is no RES_p6 or later sixth
	 * suffix.
	 */
	public static final int RES_p = 2131492943;
	
	public static final int RES_p0 = 2131493032;
	
	public static final int RES_p1 = 2131493174;
	
	public static final int RES_p2 = 2131493327;
	
	public static final int RES_p3 = 2131493412;
	
	public static final int RES_p4 = 2131493507;
	
	public static final int RES_p5 = 2131493623;
	
	public static final int RES_q = 2131492952;
	
	public static final int RES_q0 = 2131493033;
	
	public static final int RES_q1 = 2131493175;
	
	public static final int RES_q2 = 2131493329;
	
	public static final int RES_q3 = 2131493413;
	
	public static final int RES_q4 = 2131493508;
	
	public static final int RES_q5 = 2131493625;
	
	public static final int RES_r = 2131492962;
	
	public static final int RES_r0 = 2131493034;
	
	public static final int RES_r1 = 2131493176;
	
	public static final int RES_r2 = 2131493330;
	
	public static final int RES_r3 = 2131493414;
	
	public static final int RES_r4 = 2131493510;
	
	public static final int RES_r5 = 2131493626;
	
	public static final int RES_s = 2131492963;
	
	public static final int RES_s0 = 2131493035;
	
	public static final int RES_s1 = 2131493212;
	
	public static final int RES_s2 = 2131493331;
	
	public static final int RES_s3 = 2131493417;
	
	public static final int RES_s4 = 2131493512;
	
	public static final int RES_s5 = 2131493627;
	
	public static final int RES_t = 2131492965;
	
	public static final int RES_t0 = 2131493037;
	
	public static final int RES_t1 = 2131493214;
	
	public static final int RES_t2 = 2131493332;
	
	public static final int RES_t3 = 2131493418;
	
	public static final int RES_t4 = 2131493518;
	
	public static final int RES_t5 = 2131493629;
	
	public static final int RES_u = 2131492967;
	
	public static final int RES_u0 = 2131493039;
	
	public static final int RES_u1 = 2131493215;
	
	public static final int RES_u2 = 2131493334;
	
	public static final int RES_u3 = 2131493419;
	
	public static final int RES_u4 = 2131493519;
	
	public static final int RES_u5 = 2131493630;
	
	public static final int RES_v = 2131492969;
	
	public static final int RES_v0 = 2131493040;
	
	public static final int RES_v1 = 2131493234;
	
	public static final int RES_v2 = 2131493335;
	
	public static final int RES_v3 = 2131493420;
	
	public static final int RES_v4 = 2131493521;
	
	public static final int RES_v5 = 2131493631;
	
	public static final int RES_w = 2131492971;
	
	public static final int RES_w0 = 2131493041;
	
	public static final int RES_w1 = 2131493240;
	
	public static final int RES_w2 = 2131493336;
	
	public static final int RES_w3 = 2131493421;
	
	public static final int RES_w4 = 2131493523;
	
	public static final int RES_w5 = 2131493633;
	
	public static final int RES_x = 2131492972;
	
	public static final int RES_x0 = 2131493042;
	
	public static final int RES_x1 = 2131493245;
	
	public static final int RES_x2 = 2131493338;
	
	public static final int RES_x3 = 2131493422;
	
	public static final int RES_x4 = 2131493524;
	
	public static final int RES_x5 = 2131493634;
	
	public static final int RES_y = 2131492973;
	
	public static final int RES_y0 = 2131493044;
	
	public static final int RES_y1 = 2131493246;
	
	public static final int RES_y2 = 2131493339;
	
	public static final int RES_y3 = 2131493424;
	
	public static final int RES_y4 = 2131493526;
	
	public static final int RES_y5 = 2131493636;
	
	public static final int RES_z = 2131492974;
	
	public static final int RES_z0 = 2131493046;
	
	public static final int RES_z1 = 2131493248;
	
	public static final int RES_z2 = 2131493340;
	
	public static final int RES_z3 = 2131493425;
	
	public static final int RES_z4 = 2131493527;
	
	public static final int RES_z5 = 2131493640;

	// Named resources that callers read.
	public static final int A = R.string.activeAlerts;
	/**
	 * Each field below takes the value of the R.string entry named after the equals sign; removing
	 * or renaming that string resource makes this class fail to compile. The block is sorted in
	 * ASCII order, upper-case names first, like the fields above.
	 */
	public static final int ALERT_ADDED_MESSAGE = R.string.ALERT_ADDED_MESSAGE;
	public static final int ALERT_CHANGED_MESSAGE = R.string.ALERT_CHANGED_MESSAGE;
	public static final int ALERT_DELETED_MESSAGE = R.string.ALERT_DELETED_MESSAGE;
	public static final int ALERT_LABEL = R.string.ALERT_LABEL;
	public static final int ALERT_LABEL_1 = R.string.ALERT_LABEL_1;
	public static final int ALERT_LABEL_10 = R.string.ALERT_LABEL_10;
	public static final int ALERT_LABEL_11 = R.string.ALERT_LABEL_11;
	public static final int ALERT_LABEL_6 = R.string.ALERT_LABEL_6;
	public static final int ALERT_REMOVED_MESSAGE = R.string.ALERT_REMOVED_MESSAGE;
	public static final int APP_DEFAULT_LABEL = R.string.APP_DEFAULT_LABEL;
	public static final int AT_LABEL = R.string.AT_LABEL;
	/**
	 * G holds R.string.alertLoginMessage and is unrelated to RES_G; the one- and two-letter names
	 * here (A, G, H0, R1, R3, c0, f1, g1, j5, l, l0, o6, p1, t, v0, w, w4, z) are aliases whose
	 * names do not follow their entries.
	 */
	public static final int G = R.string.alertLoginMessage;
	/**
	 * H0, R3 and cancel all hold R.string.cancel, so they are interchangeable; cancelButton is a
	 * different entry with its own text.
	 */
	public static final int H0 = R.string.cancel;
	public static final int LANGUAGE = R.string.LANGUAGE;
	public static final int LANGUAGE_CODE = R.string.LANGUAGE_CODE;
	public static final int LRI_STUDY_TITLE = R.string.LRI_STUDY_TITLE;
	public static final int MESSAGE_PREFIX = R.string.MESSAGE_PREFIX;
	public static final int NOT_LOGGED_IN_MESSAGE = R.string.NOT_LOGGED_IN_MESSAGE;
	public static final int NO_ACTIVE_ALERTS = R.string.NO_ACTIVE_ALERTS;
	public static final int NO_DELETED_ALERTS = R.string.NO_DELETED_ALERTS;
	public static final int NO_SEARCH_RESULTS = R.string.NO_SEARCH_RESULTS;
	public static final int NO_TRIGGERED_ALERTS = R.string.NO_TRIGGERED_ALERTS;
	/**
	 * R1 is R.string.addSymbolFailed while RES_R1 is an unrelated literal; check the full name
	 * before replacing one with the other.
	 */
	public static final int R1 = R.string.addSymbolFailed;
	public static final int R3 = R.string.cancel;
	public static final int SOURCE_FIELD_LABEL = R.string.SOURCE_FIELD_LABEL;
	public static final int WORKSPACES_LABEL = R.string.WORKSPACES_LABEL;
	public static final int aboutDescription = R.string.aboutDescription;
	public static final int aboutTitle = R.string.aboutTitle;
	public static final int account_blocked = R.string.account_blocked;
	public static final int account_inactive = R.string.account_inactive;
	public static final int account_info_changed = R.string.account_info_changed;
	public static final int account_rejected = R.string.account_rejected;
	public static final int actionBarBackground = R.string.actionBarBackground;
	public static final int action_unavailable = R.string.action_unavailable;
	public static final int actual = R.string.actual;
	public static final int actualLabel = R.string.actualLabel;
	public static final int addAlertMessage = R.string.addAlertMessage;
	public static final int addAlertTitle = R.string.addAlertTitle;
	public static final int addressHint = R.string.addressHint;
	public static final int alertDialogTitle = R.string.alertDialogTitle;
	public static final int alertDismiss = R.string.alertDismiss;
	public static final int alertManager = R.string.alertManager;
	public static final int alertView = R.string.alertView;
	public static final int alert_message = R.string.alert_message;
	public static final int alert_saved = R.string.alert_saved;
	public static final int alert_subject = R.string.alert_subject;
	public static final int alertsNotAvailable = R.string.alertsNotAvailable;
	public static final int alertsTitle = R.string.alertsTitle;
	public static final int alertsUnavailable = R.string.alertsUnavailable;
	public static final int alerts_saved = R.string.alerts_saved;
	public static final int anyLabel = R.string.anyLabel;
	public static final int ascending = R.string.ascending;
	public static final int askAddAlertOption = R.string.askAddAlertOption;
	public static final int back = R.string.back;
	public static final int barForestLabel = R.string.barForestLabel;
	public static final int bb_symbols_info = R.string.bb_symbols_info;
	public static final int buttonOk = R.string.buttonOk;
	/**
	 * buttonOk, button_ok, okButton and ok are four separate entries; editing one string leaves
	 * the others unchanged.
	 */
	public static final int button_ok = R.string.button_ok;
	/**
	 * c0 is R.string.alertCentral and is independent of RES_c0.
	 */
	public static final int c0 = R.string.alertCentral;
	public static final int calendarSearchTitle = R.string.calendarSearchTitle;
	public static final int calendarTitle = R.string.calendarTitle;
	public static final int cancel = R.string.cancel;
	public static final int cancelButton = R.string.cancelButton;
	public static final int candlestickLabel = R.string.candlestickLabel;
	public static final int change_account_info = R.string.change_account_info;
	public static final int change_password = R.string.change_password;
	public static final int change_password_prefilled = R.string.change_password_prefilled;
	public static final int chartCaption = R.string.chartCaption;
	public static final int chartLabel = R.string.chartLabel;
	public static final int chartSettings = R.string.chartSettings;
	public static final int chartTitle = R.string.chartTitle;
	public static final int chartTypeLabel = R.string.chartTypeLabel;
	public static final int chooseContactTitle = R.string.chooseContactTitle;
	public static final int choose_profile = R.string.choose_profile;
	public static final int closeMessage = R.string.closeMessage;
	public static final int close_label = R.string.close_label;
	public static final int column_view = R.string.column_view;
	public static final int columns = R.string.columns;
	public static final int communication_error = R.string.communication_error;
	public static final int company = R.string.company;
	public static final int condition_exists = R.string.condition_exists;
	public static final int condition_label = R.string.condition_label;
	public static final int confirm = R.string.confirm;
	public static final int confirmButton = R.string.confirmButton;
	public static final int confirm_password_required = R.string.confirm_password_required;
	public static final int connect = R.string.connect;
	public static final int connecting = R.string.connecting;
	public static final int consensus = R.string.consensus;
	public static final int consensusLabel = R.string.consensusLabel;
	public static final int contactInfoMessage = R.string.contactInfoMessage;
	public static final int contactSubject = R.string.contactSubject;
	public static final int copyright = R.string.copyright;
	public static final int copyrightLabel = R.string.copyrightLabel;
	public static final int count_format = R.string.count_format;
	public static final int country = R.string.country;
	/**
	 * Read by ConfigLoader.loadCountryNames as a JSON object with a "v" array of objects keyed "c"
	 * and "n"; a string in another shape yields an empty or partial country table and so fewer
	 * per-country market items.
	 */
	public static final int countryCodes = R.string.countryCodes;
	/**
	 * A separate entry from countryCodes; loadCountryNames does not read this one.
	 */
	public static final int country_list_json = R.string.country_list_json;
	public static final int create = R.string.create;
	public static final int creationDate = R.string.creationDate;
	public static final int crosshairType0 = R.string.crosshairType0;
	public static final int crosshairType101 = R.string.crosshairType101;
	public static final int crosshairType102 = R.string.crosshairType102;
	public static final int crosshairType103 = R.string.crosshairType103;
	public static final int crosshairType104 = R.string.crosshairType104;
	public static final int currentDevice = R.string.currentDevice;
	public static final int current_value_label = R.string.current_value_label;
	public static final int dateLabel = R.string.dateLabel;
	public static final int date_label = R.string.date_label;
	public static final int decline = R.string.decline;
	public static final int defaultAppName = R.string.defaultAppName;
	public static final int defaultLanguage = R.string.defaultLanguage;
	/**
	 * defaultLanguage and default_language are distinct entries, as are other pairs here that
	 * differ only in naming style, such as dateLabel and date_label, loadMore and load_more,
	 * duplicateContact and duplicate_contact.
	 */
	public static final int default_language = R.string.default_language;
	public static final int defaults_saved = R.string.defaults_saved;
	public static final int deleteAllMessage = R.string.deleteAllMessage;
	public static final int delete_alert = R.string.delete_alert;
	public static final int delete_message = R.string.delete_message;
	public static final int delete_title = R.string.delete_title;
	public static final int deletionDate = R.string.deletionDate;
	public static final int descending = R.string.descending;
	public static final int deviceHint = R.string.deviceHint;
	public static final int deviceInUseByAlert = R.string.deviceInUseByAlert;
	public static final int deviceInfoMessage = R.string.deviceInfoMessage;
	public static final int dialogDismiss = R.string.dialogDismiss;
	public static final int dialog_exit_question = R.string.dialog_exit_question;
	public static final int disablePushWithAlerts = R.string.disablePushWithAlerts;
	public static final int discard = R.string.discard;
	public static final int disconnect = R.string.disconnect;
	public static final int disconnectBackground = R.string.disconnectBackground;
	public static final int display_mode_alternate = R.string.display_mode_alternate;
	public static final int display_mode_default = R.string.display_mode_default;
	public static final int dmi_description = R.string.dmi_description;
	public static final int doNotAskAgain = R.string.doNotAskAgain;
	public static final int dotChartLabel = R.string.dotChartLabel;
	public static final int down_label = R.string.down_label;
	public static final int drawer_closed_title = R.string.drawer_closed_title;
	public static final int drawer_opened_title = R.string.drawer_opened_title;
	public static final int duplicateContact = R.string.duplicateContact;
	public static final int duplicate_contact = R.string.duplicate_contact;
	public static final int editSources = R.string.editSources;
	public static final int editSourcesTitle = R.string.editSourcesTitle;
	public static final int edit_workspaces_info = R.string.edit_workspaces_info;
	public static final int edit_workspaces_title = R.string.edit_workspaces_title;
	public static final int email = R.string.email;
	public static final int emailHint = R.string.emailHint;
	public static final int emailInfoMessage = R.string.emailInfoMessage;
	public static final int emailInvalid = R.string.emailInvalid;
	public static final int emailMissing = R.string.emailMissing;
	public static final int email_addresses = R.string.email_addresses;
	public static final int emptyListName = R.string.emptyListName;
	public static final int emptyName = R.string.emptyName;
	public static final int empty_list_text = R.string.empty_list_text;
	public static final int enableDeviceNotificationsMessage = R.string.enableDeviceNotificationsMessage;
	public static final int enablePushNotificationsMessage = R.string.enablePushNotificationsMessage;
	public static final int enable_push_message = R.string.enable_push_message;
	public static final int enter_picture_description = R.string.enter_picture_description;
	public static final int enter_share_description = R.string.enter_share_description;
	public static final int entry_unsaved = R.string.entry_unsaved;
	public static final int errorTitle = R.string.errorTitle;
	public static final int error_dialog_title = R.string.error_dialog_title;
	public static final int error_message = R.string.error_message;
	public static final int exit_dialog_cancel = R.string.exit_dialog_cancel;
	public static final int exit_dialog_confirm = R.string.exit_dialog_confirm;
	public static final int exit_dialog_message = R.string.exit_dialog_message;
	public static final int exit_dialog_title = R.string.exit_dialog_title;
	/**
	 * f1 and g1 hold deleteAll and deleteAllActiveAlerts, both separate from deleteAllMessage.
	 */
	public static final int f1 = R.string.deleteAll;
	public static final int failed_sharing = R.string.failed_sharing;
	public static final int failed_sharing_option_1 = R.string.failed_sharing_option_1;
	public static final int failed_sharing_option_2 = R.string.failed_sharing_option_2;
	/**
	 * Like twitter_consumer_key and twitter_consumer_secret, this holds only a resource id; the
	 * text itself is read through Resources.getString.
	 */
	public static final int fbkey = R.string.fbkey;
	public static final int fibo_label = R.string.fibo_label;
	public static final int fibonacciArcs = R.string.fibonacciArcs;
	public static final int fibonacciCircles = R.string.fibonacciCircles;
	public static final int fibonacciExpansion = R.string.fibonacciExpansion;
	public static final int fibonacciFans = R.string.fibonacciFans;
	public static final int fibonacciGroupTitle = R.string.fibonacciGroupTitle;
	public static final int fibonacciRetracements = R.string.fibonacciRetracements;
	public static final int fibonacciTimeZones = R.string.fibonacciTimeZones;
	public static final int fibonacciType10Title = R.string.fibonacciType10Title;
	public static final int fibonacciType6Title = R.string.fibonacciType6Title;
	public static final int fibonacciType7Title = R.string.fibonacciType7Title;
	public static final int fibonacciType8Title = R.string.fibonacciType8Title;
	public static final int fibonacciType9Title = R.string.fibonacciType9Title;
	public static final int field_required = R.string.field_required;
	public static final int fileProviderAuthority = R.string.fileProviderAuthority;
	public static final int file_not_found_error = R.string.file_not_found_error;
	public static final int file_send_error = R.string.file_send_error;
	public static final int filter = R.string.filter;
	public static final int filterAll = R.string.filterAll;
	public static final int filterMenuLabel = R.string.filterMenuLabel;
	public static final int filterNewsAlerts = R.string.filterNewsAlerts;
	public static final int filterPriceAlerts = R.string.filterPriceAlerts;
	public static final int filterTradeAlerts = R.string.filterTradeAlerts;
	public static final int first_name = R.string.first_name;
	public static final int first_section_header = R.string.first_section_header;
	public static final int fontFamily = R.string.fontFamily;
	public static final int forwards_title = R.string.forwards_title;
	public static final int g1 = R.string.deleteAllActiveAlerts;
	public static final int goToSettings = R.string.goToSettings;
	public static final int guestSignInPrompt = R.string.guestSignInPrompt;
	public static final int headerBackgroundName = R.string.headerBackgroundName;
	public static final int high_label = R.string.high_label;
	public static final int hlcLabel = R.string.hlcLabel;
	public static final int horizontalLineTitle = R.string.horizontalLineTitle;
	public static final int importanceHighLabel = R.string.importanceHighLabel;
	public static final int importanceLowLabel = R.string.importanceLowLabel;
	public static final int importanceMediumLabel = R.string.importanceMediumLabel;
	public static final int importanceUndefinedLabel = R.string.importanceUndefinedLabel;
	public static final int instrument = R.string.instrument;
	public static final int instrument_label = R.string.instrument_label;
	public static final int invalidAlertLine = R.string.invalidAlertLine;
	public static final int invalid_email = R.string.invalid_email;
	public static final int invalid_login = R.string.invalid_login;
	/**
	 * j5 and login_required hold the same entry, R.string.login_required.
	 */
	public static final int j5 = R.string.login_required;
	public static final int job_title = R.string.job_title;
	public static final int l = R.string.disclaimerExitMessage;
	/**
	 * l0 holds triggeredAlerts, while A and z hold activeAlerts and deletedAlerts;
	 * NO_TRIGGERED_ALERTS and the other NO_ names are separate entries.
	 */
	public static final int l0 = R.string.triggeredAlerts;
	public static final int language_names = R.string.language_names;
	public static final int last_name = R.string.last_name;
	public static final int later = R.string.later;
	public static final int left_fibo_label = R.string.left_fibo_label;
	public static final int lineDotLabel = R.string.lineDotLabel;
	public static final int lineGroupTitle = R.string.lineGroupTitle;
	public static final int lineHorizontal = R.string.lineHorizontal;
	public static final int lineHorizontalPlain = R.string.lineHorizontalPlain;
	public static final int lineLabel = R.string.lineLabel;
	public static final int lineLevel = R.string.lineLevel;
	public static final int lineLevelHorizontal = R.string.lineLevelHorizontal;
	public static final int lineLevelHorizontalExtended = R.string.lineLevelHorizontalExtended;
	public static final int lineRay = R.string.lineRay;
	public static final int lineTitle = R.string.lineTitle;
	public static final int lineTrend = R.string.lineTrend;
	public static final int lineTrendHorizontal = R.string.lineTrendHorizontal;
	public static final int lineVertical = R.string.lineVertical;
	public static final int linesTitle = R.string.linesTitle;
	public static final int listNameHint = R.string.listNameHint;
	public static final int loadMore = R.string.loadMore;
	public static final int load_more = R.string.load_more;
	public static final int loading = R.string.loading;
	public static final int loadingAlerts = R.string.loadingAlerts;
	public static final int loadingMessage = R.string.loadingMessage;
	public static final int loading_message = R.string.loading_message;
	public static final int login = R.string.login;
	public static final int login_dialog_title = R.string.login_dialog_title;
	public static final int login_progress = R.string.login_progress;
	public static final int login_required = R.string.login_required;
	public static final int login_to_delete = R.string.login_to_delete;
	public static final int login_to_save = R.string.login_to_save;
	public static final int logout = R.string.logout;
	public static final int logoutQuestion = R.string.logoutQuestion;
	public static final int low_label = R.string.low_label;
	public static final int maeNotes = R.string.maeNotes;
	public static final int manage_contacts = R.string.manage_contacts;
	public static final int markAllAsRead = R.string.markAllAsRead;
	public static final int marketNotFoundMessage = R.string.marketNotFoundMessage;
	public static final int markets = R.string.markets;
	public static final int me = R.string.me;
	public static final int menuAlertManager = R.string.menuAlertManager;
	public static final int menuAlertSuffix = R.string.menuAlertSuffix;
	public static final int menuChartAction = R.string.menuChartAction;
	public static final int menuChartPrimary = R.string.menuChartPrimary;
	public static final int menuChartSecondary = R.string.menuChartSecondary;
	public static final int menuOpenWorkspace = R.string.menuOpenWorkspace;
	public static final int menuSelection = R.string.menuSelection;
	public static final int menuSymbolAction = R.string.menuSymbolAction;
	public static final int menuSymbolDetail = R.string.menuSymbolDetail;
	public static final int menuTrade = R.string.menuTrade;
	public static final int menu_symbols = R.string.menu_symbols;
	public static final int message_title = R.string.message_title;
	public static final int more = R.string.more;
	public static final int more_results = R.string.more_results;
	public static final int network_error_message = R.string.network_error_message;
	public static final int network_error_title = R.string.network_error_title;
	public static final int neutralButtonLabel = R.string.neutralButtonLabel;
	public static final int newWorkspaceHint = R.string.newWorkspaceHint;
	public static final int newsAlertTitle = R.string.newsAlertTitle;
	public static final int newsOpen = R.string.newsOpen;
	public static final int newsStoryTitle = R.string.newsStoryTitle;
	public static final int no = R.string.no;
	public static final int noDevice = R.string.noDevice;
	public static final int noMarketApp = R.string.noMarketApp;
	public static final int noWorkspacesToDelete = R.string.noWorkspacesToDelete;
	public static final int noWorkspacesToRename = R.string.noWorkspacesToRename;
	public static final int no_active_contacts = R.string.no_active_contacts;
	public static final int no_connection = R.string.no_connection;
	public static final int no_data = R.string.no_data;
	public static final int no_news_for_symbol = R.string.no_news_for_symbol;
	public static final int notAvailableForGuests = R.string.notAvailableForGuests;
	public static final int notAvailableMessage = R.string.notAvailableMessage;
	public static final int notNow = R.string.notNow;
	public static final int note_hint = R.string.note_hint;
	public static final int note_label = R.string.note_label;
	public static final int notice = R.string.notice;
	public static final int notifications = R.string.notifications;
	public static final int notificationsBlocked = R.string.notificationsBlocked;
	/**
	 * o6 holds R.string.delete, unrelated to RES_o6 and to delete_alert, delete_message and
	 * delete_title.
	 */
	public static final int o6 = R.string.delete;
	public static final int off_label = R.string.off_label;
	public static final int offlineMessage = R.string.offlineMessage;
	public static final int ohlcLabel = R.string.ohlcLabel;
	public static final int ok = R.string.ok;
	public static final int okButton = R.string.okButton;
	public static final int on = R.string.on;
	public static final int on_label = R.string.on_label;
	public static final int on_screen = R.string.on_screen;
	public static final int openDeviceSettings = R.string.openDeviceSettings;
	public static final int openFailed = R.string.openFailed;
	public static final int openSettings = R.string.openSettings;
	public static final int open_label = R.string.open_label;
	public static final int out_of_range = R.string.out_of_range;
	/**
	 * p1 and ok hold the same entry, R.string.ok.
	 */
	public static final int p1 = R.string.ok;
	public static final int password = R.string.password;
	public static final int password_changed = R.string.password_changed;
	public static final int password_reminder_sent = R.string.password_reminder_sent;
	public static final int passwords_mismatch = R.string.passwords_mismatch;
	public static final int periodLabel = R.string.periodLabel;
	public static final int picture_description_prefix = R.string.picture_description_prefix;
	public static final int picture_description_suffix = R.string.picture_description_suffix;
	public static final int please_wait = R.string.please_wait;
	public static final int pollingInterval = R.string.pollingInterval;
	public static final int pollingUnit = R.string.pollingUnit;
	public static final int positiveButtonLabel = R.string.positiveButtonLabel;
	public static final int poweredBy = R.string.poweredBy;
	public static final int preferencesMenuLabel = R.string.preferencesMenuLabel;
	public static final int previous = R.string.previous;
	public static final int previousLabel = R.string.previousLabel;
	public static final int priceAlertTitle = R.string.priceAlertTitle;
	public static final int pushDialogMessage = R.string.pushDialogMessage;
	public static final int pushDialogNegativeButton = R.string.pushDialogNegativeButton;
	public static final int pushDialogPositiveButton = R.string.pushDialogPositiveButton;
	public static final int pushDisabled = R.string.pushDisabled;
	public static final int pushNotifications = R.string.pushNotifications;
	public static final int pushNotificationsEnabled = R.string.pushNotificationsEnabled;
	public static final int pushRegistrationMissing = R.string.pushRegistrationMissing;
	public static final int pushResetMessage = R.string.pushResetMessage;
	public static final int pushSettings = R.string.pushSettings;
	public static final int push_devices = R.string.push_devices;
	public static final int quantityFormat = R.string.quantityFormat;
	public static final int quotes = R.string.quotes;
	public static final int rateLater = R.string.rateLater;
	public static final int rateMessage = R.string.rateMessage;
	public static final int rateNever = R.string.rateNever;
	public static final int rateTitle = R.string.rateTitle;
	public static final int removeAlertDeleteLine = R.string.removeAlertDeleteLine;
	public static final int removeAlertKeepLine = R.string.removeAlertKeepLine;
	public static final int removeAlertMessage = R.string.removeAlertMessage;
	public static final int renameWorkspace = R.string.renameWorkspace;
	public static final int request_failed = R.string.request_failed;
	public static final int request_succeeded = R.string.request_succeeded;
	public static final int reset = R.string.reset;
	public static final int restoreDefaults = R.string.restoreDefaults;
	public static final int restoreDefaultsMessage = R.string.restoreDefaultsMessage;
	public static final int restore_defaults_failed = R.string.restore_defaults_failed;
	public static final int restrictedMessage = R.string.restrictedMessage;
	public static final int right_fibo_label = R.string.right_fibo_label;
	public static final int rsiStudyName = R.string.rsiStudyName;
	public static final int save = R.string.save;
	public static final int save_changes = R.string.save_changes;
	public static final int search = R.string.search;
	public static final int searchResults = R.string.searchResults;
	public static final int search_failed_global = R.string.search_failed_global;
	public static final int search_failed_workspace = R.string.search_failed_workspace;
	public static final int search_hint_text = R.string.search_hint_text;
	public static final int search_in_name = R.string.search_in_name;
	public static final int search_in_symbol = R.string.search_in_symbol;
	public static final int second_section_header = R.string.second_section_header;
	public static final int selectLanguage = R.string.selectLanguage;
	public static final int selectSeries = R.string.selectSeries;
	public static final int selectTheme = R.string.selectTheme;
	public static final int selectWorkspaceToDelete = R.string.selectWorkspaceToDelete;
	public static final int selectWorkspaceToRename = R.string.selectWorkspaceToRename;
	public static final int select_news_provider = R.string.select_news_provider;
	public static final int selected = R.string.selected;
	public static final int settings = R.string.settings;
	public static final int share = R.string.share;
	public static final int shareDialogTitle = R.string.shareDialogTitle;
	public static final int shareTitle = R.string.shareTitle;
	public static final int share_photo_title = R.string.share_photo_title;
	public static final int share_text_title = R.string.share_text_title;
	public static final int share_veldefen_page = R.string.share_veldefen_page;
	public static final int signIn = R.string.signIn;
	public static final int signOut = R.string.signOut;
	public static final int signOutConfirmation = R.string.signOutConfirmation;
	public static final int sort_active_label = R.string.sort_active_label;
	public static final int sort_deleted_label = R.string.sort_deleted_label;
	public static final int sort_triggered_label = R.string.sort_triggered_label;
	public static final int sourceFieldTitle = R.string.sourceFieldTitle;
	public static final int sourceLabel = R.string.sourceLabel;
	public static final int storyTitle = R.string.storyTitle;
	public static final int study_already_added = R.string.study_already_added;
	public static final int successfully_shared = R.string.successfully_shared;
	public static final int successfully_shared_photo = R.string.successfully_shared_photo;
	public static final int symbolAddedToList = R.string.symbolAddedToList;
	public static final int symbolNotAvailable = R.string.symbolNotAvailable;
	public static final int symbol_type_label_1 = R.string.symbol_type_label_1;
	public static final int symbol_type_label_2 = R.string.symbol_type_label_2;
	public static final int symbol_type_label_3 = R.string.symbol_type_label_3;
	public static final int symbol_type_label_4 = R.string.symbol_type_label_4;
	public static final int symbol_type_label_7 = R.string.symbol_type_label_7;
	/**
	 * t holds R.string.defaultList; v0 below holds disclaimerTitle and l above holds
	 * disclaimerExitMessage.
	 */
	public static final int t = R.string.defaultList;
	public static final int tableTitle = R.string.tableTitle;
	public static final int to_argument = R.string.to_argument;
	public static final int tradeAlertTitle = R.string.tradeAlertTitle;
	public static final int trendRaySuffix = R.string.trendRaySuffix;
	public static final int trendSegmentSuffix = R.string.trendSegmentSuffix;
	public static final int triggeredDate = R.string.triggeredDate;
	public static final int tweet_failed = R.string.tweet_failed;
	public static final int tweet_sent = R.string.tweet_sent;
	public static final int twitter_access_denied = R.string.twitter_access_denied;
	public static final int twitter_consumer_key = R.string.twitter_consumer_key;
	public static final int twitter_consumer_secret = R.string.twitter_consumer_secret;
	public static final int twitter_error_title = R.string.twitter_error_title;
	public static final int twitter_rate_limit_message = R.string.twitter_rate_limit_message;
	public static final int twitter_share_picture_title = R.string.twitter_share_picture_title;
	public static final int twitter_share_text_title = R.string.twitter_share_text_title;
	public static final int twitter_title = R.string.twitter_title;
	public static final int unsaved_changes = R.string.unsaved_changes;
	public static final int unsaved_changes_note = R.string.unsaved_changes_note;
	public static final int unsaved_changes_title = R.string.unsaved_changes_title;
	public static final int up_label = R.string.up_label;
	public static final int updateButton = R.string.updateButton;
	public static final int updateMessage = R.string.updateMessage;
	public static final int username = R.string.username;
	public static final int v0 = R.string.disclaimerTitle;
	public static final int valuePlaceholder = R.string.valuePlaceholder;
	public static final int value_label = R.string.value_label;
	public static final int view_chart_on_veldefen = R.string.view_chart_on_veldefen;
	public static final int volume_label = R.string.volume_label;
	/**
	 * w and symbolAddedToList hold the same entry; w4 holds symbolAlreadyInList.
	 */
	public static final int w = R.string.symbolAddedToList;
	public static final int w4 = R.string.symbolAlreadyInList;
	public static final int waitingForDevice = R.string.waitingForDevice;
	public static final int workspaceNameHint = R.string.workspaceNameHint;
	public static final int yes = R.string.yes;
	public static final int z = R.string.deletedAlerts;
	/**
	 * Last field of the sorted block; a new name goes where its ASCII order puts it.
	 */
	public static final int zero_count_label = R.string.zero_count_label;
}
