package com.cydevia.collegenetwork.gamedaylive.lib.domain;

import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;

/**
 * A player or staff member on a roster; id is the roster id, which is also the bio id.
 */
public class RosterEntry {

	private static final String BIO_URL = "http://assets.example/bios/00";

	public String id;

	public String number;

	public String first_name;

	public String last_name;

	public String position;

	private transient boolean m_isPlayer;

	public boolean isPlayer() {
		return m_isPlayer;
	}

	public void setPlayer(boolean isPlayer) {
		m_isPlayer = isPlayer;
	}

	/** The bio feed, e.g. id 1234 gives .../bios/00/00/12/1234.xml. */
	public String getBioUrl() {
		String padded = StringUtils.leftPad(id, 6, "0");
		return String.format("%s/%s/%s/%s.xml", BIO_URL, padded.substring(0, 2), padded.substring(2, 4), id);
	}
}
