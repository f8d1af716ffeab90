/*
 * Holds three mutable static ints shared through the class; being static, they are not serialized
 * with instances.
 */
package com.ralvoto.lacakresijne.model;

import java.io.Serializable;

public class Constant implements Serializable{

	private static final long serialVersionUID = 1L;
	public static int color = 0xfff67f21;
	public static int color2 = 0xff6bf771;
	public static int theme = 2131689483;

}
