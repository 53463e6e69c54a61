/*
 * Serializable news story. The four-argument constructor stores newsUrl in storyUrl, and the empty
 * constructor leaves every field null.
 */
package com.renvivex.sportsapp.android.models;

import java.io.Serializable;

public class NewsItem implements Serializable
{
	public String title;
	public String content;
	public String imageUrl;
	public String storyUrl;
	
	public NewsItem()
	{}
	
	public NewsItem(String title, String content, String imageUrl, String newsUrl)
	{
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
		this.storyUrl = newsUrl;
	}
}
