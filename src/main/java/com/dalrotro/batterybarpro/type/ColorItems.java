package com.dalrotro.batterybarpro.type;

import java.io.Serializable;

/**
 * Serializable so lists of levels can be stored and restored; natural order is by caption, the
 * upper percentage bound of the level.
 */
public class ColorItems implements Serializable, Comparable<ColorItems>{
	private static final long serialVersionUID = 1L;
	public String title = "Color Under ";
	public int caption = -1;
	public int color;
	public Boolean remove_flag = false;
	public Boolean caption_flag = true;
	/**
     * Sort ColorItems objects in ascending order based on their caption level
     *
     * @param another
     * @return the difference between this caption and the supplied object's caption
     */

	@Override
	public int compareTo(ColorItems another) {
		// Subtraction is fine for percentage captions; the default of -1 sorts an unset level
		// first.
		return this.caption - another.caption;
		}
}
