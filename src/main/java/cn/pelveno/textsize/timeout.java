/*
 * Holds a general timeout and a read timeout, both starting at 3000, with plain getters and
 * setters that accept any int.
 */
package cn.pelveno.textsize;

public class timeout {

	private int Timeout = 3000 ;
	private int ReadTimeout = 3000 ;
	
	public int getTimeout() {
		return Timeout;
	}
	public void setTimeout(int timeout) {
		Timeout = timeout;
	}
	public int getReadTimeout() {
		return ReadTimeout;
	}
	public void setReadTimeout(int readTimeout) {
		ReadTimeout = readTimeout;
	}
}
