/*
 * Names a sport with its code and a display rank. SportCompare sorts by ascending rank, so rank 1
 * comes before rank 999.
 */
package com.renvivex.sportsapp.android.models;

import java.util.Comparator;

public class Sport
{
	public String name;
	public String code;
	public int rank = 999;

	public Sport(String name, String code, int rank)
	{
		this.name = name;
		this.code = code;
		this.rank = rank;
	}
	
	public static class SportCompare implements Comparator<Sport>
	{
		@Override
		public int compare(Sport s1, Sport s2)
		{
			return s1.rank < s2.rank ? -1 : (s1.rank == s2.rank ? 0 : 1);
		}
	}

}
