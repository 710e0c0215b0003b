/*
 * Records one feedback entry as four strings (id, content, reply, time) that are written only
 * through setters and read back only through toString, which prints all four.
 */
package com.norveza.book.data;

public final class FeedBackInfo {
	public final void setId(final String s) {
		this.id = s;
	}

	public final void setContent(final String s) {
		this.content = s;
	}

	public final void setReply(final String s) {
		this.reply = s;
	}

	public final void setTime(final String s) {
		this.time = s;
	}

	private String id;
	private String content;
	private String reply;
	private String time;

	@Override
	public final String toString() {
		return "FeedBackInfo [id=" + id + ", content=" + content + ", reply="
				+ reply + ", time=" + time + "]";
	}
}
