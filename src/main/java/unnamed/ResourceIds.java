package unnamed;

/**
 * Values rise strictly in a fixed order: single lowercase letters a to z, then uppercase A to Z,
 * then each numbered tier with its lowercase names before its uppercase ones (a0 to z0, A0 to Z0,
 * a1 to z1, and so on). Within a tier the values climb letter by letter, but with gaps, so the
 * numbers are not contiguous. Every field is a compile-time int constant, so javac copies the
 * value into each class that reads it. After changing a value, every user must be recompiled or it
 * keeps the old number. Because the values are constants, they can also serve as switch case
 * labels.
 */
public final class ResourceIds {
	/**
	 * Uppercase A to Z start one above RES_z (2131492974 + 1 = 2131492975) and end at RES_Z,
	 * 2131493008, just below RES_a0.
	 */
	public static final int RES_A = 2131492975;
	
	/**
	 * The uppercase part of tier 0 ends at RES_Z0, 2131493141, two below RES_a1.
	 */
	public static final int RES_A0 = 2131493051;
	
	public static final int RES_A1 = 2131493249;
	
	public static final int RES_A2 = 2131493342;
	
	public static final int RES_A3 = 2131493426;
	
	public static final int RES_A4 = 2131493533;
	
	public static final int RES_A5 = 2131493644;
	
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
	 * RES_a holds the smallest value in the class, 2131492864. The lowercase letters a to z run up
	 * to 2131492974 and come before every other constant.
	 */
	public static final int RES_a = 2131492864;
	
	/**
	 * Tier 0 starts here, above RES_Z. Lowercase a0 to z0 run from 2131493011 to 2131493046, and
	 * RES_A0 (2131493051) continues the tier.
	 */
	public static final int RES_a0 = 2131493011;
	
	/**
	 * Each later tier repeats the same pattern. It starts just above the previous tier's uppercase
	 * Z entry, as here: RES_Z0 = 2131493141, then RES_a1 = 2131493143.
	 */
	public static final int RES_a1 = 2131493143;
	
	public static final int RES_a2 = 2131493310;
	
	public static final int RES_a3 = 2131493387;
	
	public static final int RES_a4 = 2131493477;
	
	public static final int RES_a5 = 2131493582;
	
	/**
	 * Tier 6 exists only for lowercase a to o. RES_o6, 2131493728, is the largest value in the
	 * class, 864 above RES_a.
	 */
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
	
	public static final int RES_p = 2131492943;
	
	public static final int RES_p0 = 2131493032;
	
	public static final int RES_p1 = 2131493174;
	
	public static final int RES_p2 = 2131493327;
	
	public static final int RES_p3 = 2131493412;
	
	public static final int RES_p4 = 2131493507;
	
	/**
	 * From p onward the lowercase names stop at tier 5, and no uppercase name has a tier 6.
	 */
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
}
