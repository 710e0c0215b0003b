package com.norveza.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.norveza.beans.BookMarkInfo;
import com.norveza.common.Move2ContentTools;
import com.norveza.cont3.R;
import com.norveza.testing.App;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The reader opens local books the way the shelf opens them (Move2ContentTools). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookContentLocalTest {

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		App.wifi();
	}

	static File write(String name, byte[] data) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "norveza");
		dir.mkdirs();
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
		return f;
	}

	static String chapters(int n) {
		StringBuilder sb = new StringBuilder();
		for (int c = 1; c <= n; c++) {
			sb.append("第").append(c).append("章 山路\r\n");
			for (int p = 0; p < 30; p++) {
				sb.append("　　第").append(c).append("章第").append(p + 1).append("段。清晨的山路上雾气很重，他背着书箱一步一步往上走，远处传来钟声。\r\n");
			}
		}
		return sb.toString();
	}

	static BookContent open(File f, String percent2) {
		BookMarkInfo mark = new BookMarkInfo();
		mark.setType("4");
		mark.setFileName(f.getAbsolutePath());
		mark.setParam2(percent2);
		Intent intent = Move2ContentTools.getIntent(RuntimeEnvironment.getApplication(), mark, false);
		BookContent bc = App.launch(intent);
		assertTrue("page loaded", App.waitFor(() -> bc.currContent != null
				&& bc.findViewById(R.id.bookcontent_progressbar).getVisibility() == View.GONE, 10000));
		return bc;
	}

	@Test
	public void txtUtf8OpensAndShowsFirstPage() throws Exception {
		File f = write("utf8.txt", chapters(4).getBytes("UTF-8"));
		BookContent bc = open(f, "0");
		assertNotNull(bc.currContent);
		App.shot(bc, "reader_txt_utf8");
	}
}
