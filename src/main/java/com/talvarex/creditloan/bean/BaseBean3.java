/*
 * Generic response whose result can be any JSON value. The ResultAdapter on that field bypasses
 * normal typed binding. Primitives arrive as Strings and objects or arrays as JsonElement,
 * whatever T is declared as. Callers read result by casting or by calling toString.
 */
package com.talvarex.creditloan.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * 应答报文 {flag, msg, result}：flag "0000" 成功，"0003" 登录失效
 */
public class BaseBean3<T> implements Serializable {

	public String flag;
	public String msg;
	/** 对象、数组时 toString() 为 JSON 文本，字符串时为其本身 */
	@JsonAdapter(ResultAdapter.class)
	public T result;

	public String getMsg() {
		return msg;
	}

	public T getResult() {
		return result;
	}

	/**
	 * Reading: a primitive comes back as its string form, so number 5 becomes "5" and true becomes
	 * "true". Anything else stays a JsonElement. Writing reverses this by wrapping a String as a
	 * JSON string.
	 */
	static class ResultAdapter extends TypeAdapter<Object> {

		@Override
		public void write(JsonWriter out, Object value) throws IOException {
			// Any value that is neither a String nor a JsonElement fails the cast here with
			// ClassCastException.
			TypeAdapters.JSON_ELEMENT.write(out,
					value instanceof String ? new JsonPrimitive((String) value) : (JsonElement) value);
		}

		@Override
		public Object read(JsonReader in) throws IOException {
			JsonElement element = TypeAdapters.JSON_ELEMENT.read(in);
			// JSON null is not a primitive, so it comes back as a JsonNull element rather than a
			// String.
			return element.isJsonPrimitive() ? element.getAsString() : element;
		}
	}
}
