/*
 * Runs HttpRequestTask on the calling thread against the stub server and captures what it reports
 * through the RequestParams callback. Each test builds a fresh Result, passes it to the task as
 * its listener, calls run() so the result is already set when the assertions read code and value
 * back, and covers both chapter formats and two error codes. The boolean constructor argument
 * picks the protobuf path; false with an XML handler set picks the parser path.
 */
package com.norveza.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norveza.application.NorvezaApplication;
import com.norveza.book.data.BookChapterOssInfo;
import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.ChapterContentParser;
import com.norveza.testing.App;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two chapter encodings domain.HttpRequestTask reads: XML rot13(base64) and protobuf with its xor key. */
@RunWith(RobolectricTestRunner.class)
public class ChapterContentFormatsTest {

	/**
	 * Keeps only the last setParam call. getParams and getPath return null, and only setParam is
	 * exercised by these tests.
	 */
	static class Result implements RequestParams {
		int code;
		Object value;

		public List<BasicNameValuePair> getParams() {
			return null;
		}

		public void setParam(int key, Object value) {
			code = key;
			this.value = value;
		}

		public String getPath() {
			return null;
		}
	}

	@Before
	public void setUp() {
		App.wifi();
	}

	@Test
	public void xmlContentDecodes() {
		Result r = new Result();
		HttpRequestTask task = new HttpRequestTask(NorvezaApplication.getContext(),
				"http://api.novelapp.example/content/1001/100102.xml", false, r);
		task.setXmlHandler(new ChapterContentParser());
		task.run();
		// On the XML path the value is a list, and the string form of its first element holds the
		// chapter text.
		assertEquals(-1, r.code);
		String text = String.valueOf(((List<?>) r.value).get(0));
		assertTrue(text, text.contains("子曰：“为政以德"));
	}

	@Test
	public void protobufContentUnmasks() {
		Result r = new Result();
		// No XML handler is set here, and the true flag gives back a BookChapterOssInfo decoded
		// from the body.
		new HttpRequestTask(NorvezaApplication.getContext(), "http://api.novelapp.example/oss/1001/100102.pb", true, r).run();
		assertEquals(-1, r.code);
		BookChapterOssInfo info = (BookChapterOssInfo) r.value;
		assertEquals("100102", info.getChapterId());
		assertTrue(info.getText(), info.getText().startsWith("子曰：“为政以德"));
	}

	@Test
	public void missingChapterIsAnError() {
		Result r = new Result();
		new HttpRequestTask(NorvezaApplication.getContext(), "http://api.novelapp.example/oss/1001/999.pb", true, r).run();
		assertEquals(-304, r.code);
	}

	@Test
	public void malformedProtobufIsAnError() {
		Result r = new Result();
		// The XML chapter read with the protobuf flag must fail with -103, a different code from
		// the -304 the unknown id 999 gives above.
		new HttpRequestTask(NorvezaApplication.getContext(), "http://api.novelapp.example/content/1001/100102.xml", true, r).run();
		assertEquals(-103, r.code);
	}
}
