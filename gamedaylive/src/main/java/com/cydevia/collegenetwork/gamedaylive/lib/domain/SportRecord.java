package com.cydevia.collegenetwork.gamedaylive.lib.domain;

/**
 * A school's season record in a sport, overall and split by game kind.
 */
public class SportRecord {

	public String schoolCode;

	public String schoolName;

	public Record overall;

	public Record conference;

	public Record home;

	public Record away;

	public Record neutral;

	public SportRecord() {
	}

	public static class Record {

		public String wins;

		public String losses;

		public String ties;
	}
}
