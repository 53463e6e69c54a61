/*
 * Holds a gallery's group id, title and thumbnail URL.
 */
package com.renvivex.sportsapp.android.models;

public class ImageGallery
{
	public int groupId;
	public String title;
	public String thumbUrl;
	
}
