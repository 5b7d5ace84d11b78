/*
 * Wraps android.util.Log with a global minimum level and a set of silenced tags, so output can be
 * turned down without touching call sites. Every public v/d/i/w/e overload funnels into one
 * private method per level. That method drops the message if its tag was added through
 * addFilterTag, drops it if the configured level is above its own, and otherwise formats the text
 * with handleMsg before calling the platform logger. Overloads without a tag use the fixed TAG
 * constant.
 */
package com.selnovex.ad.sdk.utils;

import java.util.ArrayList;
import java.util.List;

public class Log {

	public static final int VERBOSE = 1;
	public static final int DEBUG = 2;
	public static final int INFO = 3;
	public static final int WARN = 4;
	public static final int ERROR = 5;
	/**
	 * The threshold every level method compares against: a message prints only when LEVEL is not
	 * greater than its own level. For example, after setLevel(WARN) the value 4 silences debug
	 * (4>2) but still prints warn (4>4 is false).
	 */
	private static int LEVEL = VERBOSE;//默认全部记录
	/**
	 * Stays null until the first addFilterTag call, and isFilter treats null as nothing filtered.
	 */
	private static List<String> filterTag = null;

	/**
	 * The four methods below have the same shape; only the threshold constant and the platform
	 * call differ.
	 */
	private static final void verbose(String tag, String msg, Throwable t, Object[] args){
		if(isFilter(tag)){
			return;
		}
		if(LEVEL>VERBOSE){
			return;
		}
		android.util.Log.v(tag, handleMsg(msg, args),t);
	}
	private static final void debug(String tag, String msg, Throwable t, Object[] args){
		if(isFilter(tag)){
			return;
		}
		if(LEVEL>DEBUG){
			return;
		}
		android.util.Log.d(tag,handleMsg(msg, args),t);
	}
	private static final void info(String tag, String msg, Throwable t, Object[] args){
		if(isFilter(tag)){
			return;
		}
		if(LEVEL>INFO){
			return;
		}
		android.util.Log.i(tag,handleMsg(msg, args),t);
	}
	private static final void warn(String tag, String msg, Throwable t, Object[] args){
		if(isFilter(tag)){
			return;
		}
		if(LEVEL>WARN){
			return;
		}
		android.util.Log.w(tag,handleMsg(msg, args),t);
	}
	private static final void error(String tag, String msg, Throwable t, Object[] args){
		if(isFilter(tag)){
			return;
		}
		if(LEVEL>ERROR){
			return;
		}
		android.util.Log.e(tag,handleMsg(msg, args),t);
	}
	/**
	 * With no arguments the message is returned as is, so a literal '%' needs no escaping. With
	 * arguments msg is a String.format pattern, and a malformed pattern makes the logging call
	 * throw.
	 */
	private static final String handleMsg(String msg, Object[] args){
		if(args == null || args.length == 0) return msg;
		return String.format(msg, args);
	}
	
	//////////////////////////////////
	/////////// V E R B O S E ///////////
	//////////////////////////////////
	private static final String TAG = "DFAdSDK";
	public static final void v(String msg){
		verbose(TAG,msg,null,null);
	}
	
	public static final void v(Object msg){
		// Concatenating with an empty string turns a null msg into the text "null" before it
		// reaches the platform logger.
		verbose(TAG,msg+"",null,null);
	}
	
	public static final void v(String tag, String msg, Object... args) {
		verbose(tag, msg+"", null, args);
	}
	
	public static final void v(String tag, String msg, Throwable t,	Object... args) {
		verbose(tag, msg, t, args);
	}
	
	//////////////////////////////////
	/////////// D E B U G ///////////
	//////////////////////////////////
	public static final void d(String msg){
		debug(TAG,msg,null,null);
	}
	
	public static final void d(Object msg){
		debug(TAG,msg+"",null,null);
	}
	
	public static final void d(String tag, String msg, Object... args) {
		debug(tag, msg, null, args);
	}
	
	public static final void d(String tag, String msg, Throwable t,Object... args) {
		debug(tag, msg, t, args);
	}
	
	//////////////////////////////////
	/////////// I N F O ///////////
	//////////////////////////////////
	public static final void i(String msg){
		info(TAG,msg,null,null);
	}
	
	public static final void i(Object msg){
		info(TAG,msg+"",null,null);
	}
	
	public static final void i(String tag, String msg, Object... args) {
		info(tag, msg, null, args);
	}
	
	public static final void i(String tag, String msg, Throwable t, Object... args) {
		info(tag, msg, t, args);
	}
	
	//////////////////////////////////
	/////////// W A R N ///////////
	//////////////////////////////////
	public static final void w(String msg){
		warn(TAG,msg,null,null);
	}
	
	public static final void w(Object msg){
		warn(TAG,msg+"",null,null);
	}
	
	public static final void w(Throwable t) {
		// Logs only the throwable, with an empty message under the default tag.
		warn(TAG, "", t, null);
	}
	
	public static final void w(String tag, String msg, Object... args) {
		warn(tag, msg, null, args);
	}
	
	public static final void w(String tag, String msg, Throwable t,	Object... args) {
		warn(tag, msg, t, args);
	}
	
	//////////////////////////////////
	/////////// E R R O R ///////////
	//////////////////////////////////
	public static final void e(String msg){
		error(TAG,msg,null,null);
	}
	
	/**
	 * A String msg binds to the String overload below, so this one receives any other object and
	 * converts it with +"".
	 */
	public static final void e(String tag, Object msg, Object... args) {
		error(tag, msg+"", null, args);
	}
	
	public static final void e(Throwable t) {
		error(TAG, "", t, null);
	}
	
	public static final void e(String tag, String msg, Object... args) {
		error(tag, msg, null, args);
	}
	
	public static final void e(String tag, String msg, Throwable t,Object... args) {
		error(tag, msg, t, args);
	}
	
	//////////////////////////////////
	///////// other methods 其他方法 /////////
	//////////////////////////////////
	
	public static final String getLineInfo(){
		// Index 0 of a fresh throwable's stack is this method, so index 1 is its caller, giving
		// text such as "Foo.java:42".
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		return ste.getFileName() + ":" + ste.getLineNumber();
	}
	
	public static void setLevel(int level){
		// The value is not validated; anything above ERROR (5) makes every level method return
		// early, silencing all output.
		LEVEL = level;
	}

	public static void addFilterTag(String tag){
		if(filterTag == null){
			filterTag = new ArrayList<>();
		}
		// Duplicates are kept, and isFilter matches tags with List.contains, which uses
		// String.equals.
		filterTag.add(tag);
	}
	private static boolean isFilter(String tag){
		return filterTag != null && filterTag.contains(tag);
	}
}
