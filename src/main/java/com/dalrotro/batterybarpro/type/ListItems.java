/*
 * Holds one row of the about list: title, caption, icon resource, target activity and web address,
 * each part switched on by its own flag.
 */
package com.dalrotro.batterybarpro.type;

import java.io.Serializable;

public class ListItems implements Serializable{
	private static final long serialVersionUID = 1L;
	//contains a title and caption for each item
	public String title;
	public String caption;
	public int icon;
	public String click_package;
	public String click_class;
	public String html;
	
	public Boolean caption_flag = false;
	public Boolean icon_flag = false;
	public Boolean click_flag = false;
	public Boolean html_flag = false;

	
}
