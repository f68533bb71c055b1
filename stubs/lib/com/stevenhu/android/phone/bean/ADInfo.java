// Stand-in for the banner library's ADInfo bean (the library can't be had): written from its callers,
// it holds one banner's image url, content (the course id) and type (the course's isstop flag).
package com.stevenhu.android.phone.bean;

public class ADInfo {
	private String url;
	private String content;
	private String type;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
