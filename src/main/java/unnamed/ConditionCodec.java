/*
 * Converts a Condition to and from a flat string of fields joined by separator. encode writes
 * optional blocks in a fixed order: an NT value, then either a recipient-and-criterion block or
 * the NewsQuery's own query string, then TO with a timeout and CID. decode walks the split fields
 * with a running index, reads the same blocks in that order, and returns null on any exception.
 */
package unnamed;

import java.util.Vector;

public class ConditionCodec {
	/**
	 * decode puts a single backslash before this before splitting, so the split reads it as one
	 * literal character, such as the default pipe.
	 */
	public static String separator = "|";

	/**
	 * Writes the recipient block: marker I, then id, name, mail and jid, each followed by
	 * separator. decode reads these four fields in the same order after I.
	 */
	public static void appendCondition(AlertRecipient ownRecipient,
			StringBuffer sb) {
		sb.append('I');
		sb.append(separator);
		sb.append(ownRecipient.getId());
		sb.append(separator);
		sb.append(ownRecipient.getName());
		sb.append(separator);
		sb.append(ownRecipient.getMail());
		sb.append(separator);
		sb.append(ownRecipient.getJid());
		sb.append(separator);
	}

	public static String encode(Condition ac) {
		StringBuffer sb = new StringBuffer();
		// -1 means unset here, and for the timeout and mode below, so each such block is left out
		// entirely.
		if (ac.getNt() != -1) {
			sb.append("NT");
			sb.append(separator);
			sb.append(ac.getNt());
			sb.append(separator);
		}
		// Only TagParams and GroupCondition write a recipient and tag body; any other Criterion
		// subclass writes just the mode block.
		if (ac.getRule() instanceof Criterion) {
			Criterion crit = (Criterion) ac.getRule();
			if (crit instanceof TagParams) {
				TagParams tp = (TagParams) crit;
				appendCondition(tp.getRecipient(), sb);
				sb.append(tp.getTag());
				sb.append(separator);
				sb.append(tp.getValue());
				sb.append(separator);
			} else if (crit instanceof GroupCondition) {
				GroupCondition gc = (GroupCondition) crit;
				appendCondition(gc.getRecipient(), sb);
				// T marks a group condition. decode checks for it right after jid, and without it
				// reads tag and value as a TagParams.
				sb.append('T');
				sb.append(separator);
				sb.append(gc.getTag());
				sb.append(separator);
				sb.append(gc.getValue());
				sb.append(separator);
				sb.append(gc.getMax());
				sb.append(separator);
				sb.append(gc.getMin());
				sb.append(separator);
				sb.append(gc.getCompareMode());
				sb.append(separator);
			}
			// Mode, sign and amount follow as three fields. decode reads them only when the mode
			// field is perc or pips.
			if (crit.getMode() != -1) {
				sb.append(crit.getModeCode());
				sb.append(separator);
				sb.append(crit.getSignCode());
				sb.append(separator);
				sb.append(crit.getAmount());
				sb.append(separator);
			}
		} else if (ac.getRule() instanceof NewsQuery) {
			sb.append(((NewsQuery) ac.getRule()).toQueryString());
		}
		if (ac.getTimeout() != -1) {
			sb.append("TO");
			sb.append(separator);
			sb.append(ac.getTimeout());
			sb.append(separator);
		}
		// TO is written before CID, which matches the order decode strips them from the tail of a
		// news query.
		if (ac.getCid() != null && ac.getCid().length() > 0) {
			sb.append("CID");
			sb.append(separator);
			sb.append(ac.getCid());
			sb.append(separator);
		}
		return sb.toString();
	}

	public static Condition decode(String str) {
		try {
			Condition ac = new Condition();
			// String.split drops trailing empty strings, so the final separator adds no field:
			// I|7|n|m|j|tag|1.1| gives seven fields.
			String[] param = str.split("\\" + separator);
			int idx = 0;
			// A leading SHOW field is skipped; encode never writes one.
			if (param[0].equals("SHOW")) {
				idx++;
			}
			if (param[idx].equals("NT")) {
				idx++;
				ac.setNt(Double.parseDouble(param[idx++]));
			}
			if (param[idx].equals("I")) {
				idx++;
				AlertRecipient ownRecipient = new AlertRecipient();
				ownRecipient.setId(Integer.parseInt(param[idx++]));
				ownRecipient.setName(param[idx++]);
				ownRecipient.setMail(param[idx++]);
				ownRecipient.setJid(param[idx++]);

				Criterion crit;
				if (param[idx].equals("T")) {
					idx++;
					crit = new GroupCondition();

					((GroupCondition) crit).setTag(param[idx++]);
					// The value is passed to setValues after max and min, mirroring the write
					// order tag, value, max, min.
					double k = Double.parseDouble(param[idx++]); // value
					double max = Double.parseDouble(param[idx++]);
					double min = Double.parseDouble(param[idx++]);
					((GroupCondition) crit).setValues(max, min, k);
					int compMode = Integer.parseInt(param[idx++]);
					((GroupCondition) crit).setCompareMode(compMode);
				} else {
					crit = new TagParams();

					((TagParams) crit).setTag(param[idx++]);
					((TagParams) crit).setValue(Double.parseDouble(param[idx++]));
				}
				crit.setRecipient(ownRecipient);

				// The mode block is optional. If fields remain but the next is neither perc nor
				// pips, idx stays put and the TO and CID checks see that field.
				if (param.length > idx) {

					if (param[idx].equals("perc") || param[idx].equals("pips")) {
						if (param[idx].equals("pips")) {
							crit.setMode(0);
						} else if (param[idx].equals("perc")) {
							crit.setMode(1);
						}
						idx++;
						// A sign other than a or b leaves the sign unset, but the field is still
						// consumed.
						if (param[idx].equals("a")) {
							crit.setSign("+");
						} else if (param[idx].equals("b")) {
							crit.setSign("-");
						}
						idx++;
						crit.setAmount(Float.parseFloat(param[idx++]));
					}
				}

				ac.setRule(crit);
			} else if (param[idx].equals("S") || param[idx].equals("H")) {
				NewsQuery nq = new NewsQuery();
				ac.setRule(nq);

				nq.setHeadline(param[idx].equals("H"));
				idx++;
				nq.setProvider(param[idx++]);
				nq.setSource(param[idx++]);
				Vector v = null;
				boolean b = false;
				boolean not = false;
				int end = param.length;
				// Trailing CID and TO pairs are cut off before the keyword scan, CID first because
				// it is written last. For ...|H|p|s|x|y|TO|30|CID|c the scan covers only x and y.
				if (end - 2 >= idx && param[end - 2].equals("CID")) {
					end -= 2;
				}
				if (end - 2 >= idx && param[end - 2].equals("TO")) {
					end -= 2;
				}
				// b is true inside a quoted phrase whose words collect in v. Once a NOT marker is
				// seen, every later term and group goes to the exclusion lists.
				for (int i = idx; i < end; i++) {
					if (param[i].length() == 0) {
						continue;
					}
					// A NOT marker inside an open quote makes the whole decode return null. A
					// marker ending in ANY also turns matchAll off.
					if (param[i].startsWith("~NOT")) {
						if (b)
							return null;
						if (param[i].endsWith("ANY")) {
							nq.setMatchAll(false);
						}
						not = true;
						continue;
					}
					param[i] = param[i].toLowerCase();
					// Only one quote is stripped per field, and toggling b decides whether it
					// opens or closes a group. For fields "big and deal" the first opens the group
					// with big, and the second adds deal and stores the group [big, deal].
					if (param[i].charAt(0) == '"'
							|| param[i].charAt(param[i].length() - 1) == '"') {
						if (param[i].charAt(0) == '"') {
							param[i] = param[i].substring(1, param[i].length());
						} else {
							param[i] = param[i]
									.substring(0, param[i].length() - 1);
						}
						if (b) {
							if (param[i].length() > 0) {
								v.add(param[i]);
							}
							if (not) {
								nq.addNotPhraseGroup(v);
							} else {
								nq.addPhraseGroup(v);
							}
						}
						v = new Vector();
						b = !b;
						if (!b)
							continue;
						if (param[i].length() == 0) {
							continue;
						}
					}
					if (b) {
						v.add(param[i]);
					} else {
						if (not) {
							nq.addNotPhrase(param[i]);
						} else {
							nq.addPhrase(param[i]);
						}
					}
				}
				// the keyword list takes up the fields before the trailing timeout and CID
				idx = end;
			}
			if (idx < param.length && param[idx].equals("TO")) {
				idx++;
				ac.setTimeout(Integer.parseInt(param[idx++]));
			}
			if (idx < param.length && param[idx].equals("CID")) {
				idx++;
				ac.setCid(param[idx++]);
			}
			return ac;
		} catch (Exception e) {
			System.out.println("parseSimpleCondition: " + e.toString());
			return null;
		}
	}
}
