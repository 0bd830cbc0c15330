/*
 * Lists the VIDEO table columns, each with its SQL name and a primitive flag; the id constant maps
 * to the column _id, and every constant is flagged primitive.
 */
package com.cylara.truyencotich.entries;

public enum VideoColumns {
	
	id("_id",true),key("key",true),title("title",true),cover("cover",true),type("type",true),width("width",true),height("height",true),link("link",true)	;

	private final String column_name;
	private final boolean column_is_primitive;

	VideoColumns(String column, boolean primitive) {
		this.column_name = column;
		this.column_is_primitive = primitive;
	}

	public String getName() {
		return column_name;
	}

	public boolean isPrimitive() {
		return column_is_primitive;
	}

}
