/*
 * Reads every link element of a dom4j document into a map from its linkType to its linkValue.
 */
package com.renvivex.sportsapp.android.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class SchoolLink implements Serializable
{	
	public static HashMap<String, String> getList(Document doc)
	{
		HashMap<String, String> list = new HashMap<String, String>();
		List<Element> links = doc.selectNodes("//link");
		
		for(Element link : links)
		{
			try
			{
				String linkType = link.attributeValue("linkType");
				String linkValue = link.attributeValue("linkValue");

				if(!linkValue.contains("://"))
					linkValue = "http://" + linkValue;
				
				list.put(linkType, linkValue);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return list;
	}
}
