/*
 * Holds one play plus two comparators that order plays by playId, numerically when both ids parse
 * as integers.
 */
package com.renvivex.sportsapp.android.models;

import java.util.Comparator;

public class PlayByPlay
{
	public String playId;
	public String context;
	public String team;
	public String desc;

	/**
	 * Newest first: "10" sorts before "9". If either id is not an integer, the ids are compared as
	 * strings in reverse, and a null id makes the pair equal.
	 */
	public static class PlayByPlayCompareDesc implements Comparator<PlayByPlay>
	{
		@Override
		public int compare(PlayByPlay s1, PlayByPlay s2)
		{
			int r = 0;
			
			try
			{
				int s1id = Integer.parseInt(s1.playId);
				int s2id = Integer.parseInt(s2.playId);
				
				r = s1id < s2id ? 1 : (s1id > s2id ? -1 : 0);
			}
			catch(Exception e)
			{
				if(s1.playId != null && s2.playId != null)
				{
					r = s2.playId.compareTo(s1.playId);
				}
			}
			
			return r;
		}
	}
	
	/**
	 * Same rules in ascending order, so "9" precedes "10" numerically, while a non-numeric id
	 * falls back to plain string order.
	 */
	public static class PlayByPlayCompareAsc implements Comparator<PlayByPlay>
	{
		@Override
		public int compare(PlayByPlay s1, PlayByPlay s2)
		{
			int r = 0;
			
			try
			{
				int s1id = Integer.parseInt(s1.playId);
				int s2id = Integer.parseInt(s2.playId);
				
				r = s1id < s2id ? -1 : (s1id > s2id ? 1 : 0);
			}
			catch(Exception e)
			{
				if(s1.playId != null && s2.playId != null)
				{
					r = s1.playId.compareTo(s2.playId);
				}
			}
			
			return r;
		}
	}
}
