/*
 * Shows the chapter list of a locally stored book inside a BookContent activity and sends the
 * reader to the chapter that is tapped. The book's path, name and type come from saved state or
 * the fragment arguments. doTask builds the list of BookContentInfo chapters in one of three ways:
 * it parses a UMD file, reads the .ncx entry of an EPUB zip, or loads a stored TXT catalog.
 * initPage renders that list, so doTask must run first. For a TXT book with no catalog,
 * CheckTxtCatalogTool scans the text, reports progress through the Handler and, when it finishes,
 * the list is shown again through initPage(false).
 */
package com.norveza.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.app.BookContentLocalApp_EPUB;
import com.norveza.app.BookContentLocalApp_UMD;
import com.norveza.base.FragmentBase;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.CheckTxtCatalogTool;
import com.norveza.common.PVCount;
import com.norveza.common.XMLHelper;
import com.norveza.cont3.R;
import com.norveza.controller.BookContent;
import com.norveza.database.BookMarkHelper;
import com.norveza.database.TXTCatalogHelper;
import com.sq.sdk.log.Log4an;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCatalogLocalFragment extends FragmentBase implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Path of the book file. It is also the key for the bookmark lookup, for the preference
	 * checked in initPage and for CheckTxtCatalogTool.
	 */
	private String fileName;
	private String bookName;
	/**
	 * Expected to be "txt", "umd" or "epub". It selects the parser in doTask and decides how
	 * onItemClick fills the reload request; any other value leaves list null.
	 */
	private String type;
	/**
	 * Bookmark for this file and the current user, reloaded in doTask and onResume. onItemClick
	 * reuses its params only when the tapped chapter's name equals its mark content.
	 */
	private BookMarkInfo bmInfo;

	private BookContent bookContent;
	private BookCatalogLocalFragmentAdapter myAdapter;
	private List<BookContentInfo> list;

	private View layout;
	private TextView checkTextView1;
	private TextView checkTextView2;

	/**
	 * Created in onCreateView, so it is bound to the looper of the thread that runs it;
	 * catalog-check progress is redrawn there instead of in the listener.
	 */
	private Handler handler;

	/**
	 * Written by the check listener's onUpdate and read by the handler. A null checkedTitle makes
	 * the handler show the storing message instead of a percentage.
	 */
	private int percent;
	private String checkedTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// With no container nothing is inflated, null is returned and the handler stays unset.
		if (container != null) {
			if (inflater == null) {
				inflater = LayoutInflater.from(bookContent);
			}
			// Saved state is preferred over arguments, so the values written in
			// onSaveInstanceState survive re-creation.
			dealBundle(savedInstanceState == null ? getArguments() : savedInstanceState, true);
			layout = inflater.inflate(R.layout.layout_bookcataloglocalfragment, container, false);
			view = layout;
			if (fileName != null && bookName != null) {
				// The loading indicator shown here is hidden at the end of initPage.
				layout.findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
				loadPage(bookContent);
			}

			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					try {
						// The two tip views are looked up once, on the first progress message.
						if (checkTextView1 == null) {
							checkTextView1 = (TextView) layout.findViewById(R.id.bookcataloglocal_tv_check_tip1);
							checkTextView2 = (TextView) layout.findViewById(R.id.bookcataloglocal_tv_check_tip2);
						}
						if (checkedTitle == null) {
							checkTextView1.setText("正在储存章节信息...");
							checkTextView2.setText("");
						} else {
							checkTextView1.setText("正读取章节进度 : " + percent + "%");
							checkTextView2.setText("读取到 : " + checkedTitle);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					super.handleMessage(msg);
				}
			};
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (null != myAdapter) {
			// Re-read on return so the highlighted row follows a position that changed while away;
			// skipped until initPage has created the adapter.
			bmInfo = BookMarkHelper.getBookMarkByArgs(bookContent, fileName, "4",UserInfo.getInstance(bookContent).getUid());

			myAdapter.setMark(bmInfo);
			myAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void doTask() {
		
		bmInfo = BookMarkHelper.getBookMarkByArgs(bookContent, fileName, "4",UserInfo.getInstance(bookContent).getUid());
		
		if ("txt".equals(type)){
			list = TXTCatalogHelper.getCatalogList(bookContent, fileName);
			// With no stored TXT catalog, the list's container is hidden and the check button is
			// wired. This is posted to the UI thread because it changes views.
			if (list == null || list.size() == 0){
				bookContent.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((View)layout.findViewById(R.id.listview).getParent()).setVisibility(View.GONE);
						layout.findViewById(R.id.bookcataloglocal_btn_checkcatalog).setOnClickListener(BookCatalogLocalFragment.this);
					}
				});
			}
		}else if ("umd".equals(type)) {
			File file = new File(fileName);

			if (!file.exists()) {
				Log4an.e("jin.file", "file not exists");
				return;
			} else {
				try {
					FileInputStream fis = new FileInputStream(file);
					byte[] bs = new byte[4];
					fis.read(bs);
					int currenttag = 4;

					// UMD 文件头标识
					if (bs[0] == (byte) 0x89 && bs[1] == (byte) 0x9b
							&& bs[2] == (byte) 0x9a && bs[3] == (byte) 0xde) {

						fis.skip(12);
						currenttag += 12;
						fis.read();
						currenttag += 1;

						fis.skip(4);
						currenttag += 4;
						int blockLength = fis.read() - 5;
						currenttag += 1;
						boolean findrightBlock = false;
						int blockType = 0;
						// Scans byte by byte for the value 0x23, then reads the next byte as a
						// block type. Blocks other than 0x83 and 11 take their length from one
						// byte minus 5 and are skipped. End of stream throws EOFException, which
						// the outer catch logs.
						while (!findrightBlock) {
							int b;
							while ((b = fis.read()) != (byte) 0x23) {
								if (b == -1) {
									throw new EOFException();
								}
								currenttag += 1;
							}
							blockType = fis.read();
							if (blockType == 0x83) {// 0x83 为章节偏移表，0x84 为章节标题
								fis.skip(12);
								currenttag += 14;
								byte[] pyLength = new byte[4];
								fis.read(pyLength);
								currenttag += 4;
								// The table size is the four-byte value minus 9, checked against
								// the file length. Each entry is four bytes, so a value of 49
								// gives 40 bytes and 10 chapters.
								blockLength = checkBlockLength(BookContentLocalApp_UMD.bytesToInt(pyLength)- 9, file.length());
								findrightBlock = true;
								int[] temp = new int[blockLength / 4];
								int[] chaptreLocation = new int[blockLength / 4];
								list = new ArrayList<BookContentInfo>();
								int j = 0;
								for (int i = 0; i < blockLength / 4; i++) {
									fis.read(pyLength);
									currenttag += 4;
									temp[i] = BookContentLocalApp_UMD
											.bytesToInt(pyLength);
									// When an offset is smaller than the one before it, j grows,
									// and 65535*j is added to that entry and every later one. For
									// offsets 60000, 65000 and 100 the locations are 60000, 65000
									// and 65635, giving start indexes 30000, 32500 and 32817.
									if (i > 0 && temp[i] < temp[i - 1]) {
										j += 1;
									}
									chaptreLocation[i] = temp[i] + 65535 * j;
									BookContentInfo info = new BookContentInfo();
									list.add(info);
									info.setStartIndex(chaptreLocation[i] / 2);
								}
							} else if (blockType == 11){
								fis.skip(2);
								currenttag += 2;
								blockLength = fis.read() - 5;
								currenttag += 1;
								byte[] pychlist = new byte[4];
								fis.read(pychlist);
								currenttag += 4;
							}else {
								fis.skip(2);
								currenttag += 2;
								blockLength = fis.read() - 5;
								currenttag += 1;
								fis.skip(blockLength);
								currenttag += blockLength + 2;
							}
						}
						findrightBlock = false;
						// Second scan, this time for the 0x84 title block, whose 16 bytes after
						// the type byte are skipped.
						while (!findrightBlock){
							int b;
							while ((b = fis.read()) != (byte) 0x23) {
								if (b == -1) {
									throw new EOFException();
								}
								currenttag += 1;
							}
							currenttag += 1;
							blockType = fis.read();
							if ( blockType == 0x84){
								fis.skip(16);
								currenttag += 16;
								findrightBlock = true;
							} 
							currenttag += 1;
						}
						// blockLength still holds the offset-table length here, so one title is
						// read for each offset entry and written into the list built from that
						// table.
						for (int k = 0; k < blockLength / 4; k++) {
							// Each title is a one-byte length followed by that many bytes.
							// Prefixing 0xFF 0xFE gives Java's "Unicode" decoder a byte-order
							// mark, so the bytes are read as little-endian UTF-16.
							int tag = fis.read();
							currenttag += 1;
							byte[] bytes = new byte[tag];
							fis.read(bytes);
							currenttag += bytes.length;
							byte[] Ibytes=new byte[bytes.length+2];
							Ibytes[0] = -1;
							Ibytes[1] = -2;
							System.arraycopy(bytes, 0, Ibytes, 2, bytes.length );
							String str=new String(Ibytes,"Unicode");
							String str1= new String(str.getBytes(),"UTF-8");
							list.get(k).setChaptername(str1);
						}
					} else {
						Log4an.e("jin.umdapp","bookContent is not a umd file!!!");
					}
					
					int startIndex = 0;
					int lastIndex = 0;
					boolean isOver = false;
					List<Map<String, String>> umdOtherList = new ArrayList<Map<String, String>>();
					int blockLength = 0;
					int blockType = 0;
					boolean iscontentblock = true;
					// Walks the remaining blocks until a 0x82 block. After a 0x81 block, later
					// data is skipped instead of decompressed. Each decompressed chunk gets
					// running offsets; for example, chunks of 100 and 50 bytes give 0–99 and
					// 100–149.
					while (!isOver) {
						if ((blockType = fis.read()) == (byte) 0x23) {
							blockType = fis.read();
							if (blockType == 0x82) {
								fis.skip(3);
								fis.skip(4);
								isOver = true;
								continue;
							} else if (blockType == 0x81) {
								iscontentblock = false;
							}

							fis.skip(2);
							blockLength = fis.read() - 5;
							fis.skip(blockLength);

						} else if (blockType == -1) {
							throw new EOFException();
						} else if (iscontentblock == true) {
							fis.skip(4);
							byte[] temp = new byte[4];
							fis.read(temp);
							blockLength = checkBlockLength(BookContentLocalApp_UMD.bytesToInt(temp) - 9, file.length());
							
							byte[] n_buf = new byte[blockLength];
							fis.read(n_buf);
							byte[] decompressbyte = BookContentLocalApp_UMD.decompress(n_buf);

							Map<String, String> map = new HashMap<String, String>();
							map.put("id", startIndex + "");
							map.put("beginIndex", lastIndex + "");
							lastIndex += decompressbyte.length;
							map.put("endIndex", (lastIndex - 1) + "");
							umdOtherList.add(map);
							startIndex++;
						}else {
							fis.skip(4);
							byte[] temp = new byte[4];
							fis.read(temp);
							blockLength = checkBlockLength(BookContentLocalApp_UMD.bytesToInt(temp) - 9, file.length());
							fis.skip(blockLength);
							
						}
					}
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else if ("epub".equals(type)) {
			// The EPUB chapters come from the zip entry matched by ".ncx", parsed by
			// EpubBookListHandler.
			InputStream is = BookContentLocalApp_EPUB.getInputStreamFromZip(fileName, ".ncx");
			EpubBookListHandler handler = new EpubBookListHandler(null);
			XMLHelper.doISParse(handler, is);
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			list = handler.getParserData();
		}

	}

	@Override
	public void initPage() {
		initPage(true);
	}

	/**
	 * isFirst is true for the normal load and false when a catalog check has just finished.
	 */
	public void initPage(boolean isFirst) {
		try {
			if (null != list && list.size() > 0) {
				if ("txt".equals(type)){
					// For TXT the check panel is hidden and the list container shown again,
					// undoing what doTask did for an empty catalog.
					layout.findViewById(R.id.bookcataloglocal_layout_checkcatalog).setVisibility(View.GONE);
					((View)layout.findViewById(R.id.listview).getParent()).setVisibility(View.VISIBLE);
				}
				ListView listView = (ListView) layout.findViewById(R.id.listview);
				
				listView.setFastScrollEnabled(true);
				
				myAdapter = new BookCatalogLocalFragmentAdapter(bookContent,list, bmInfo);
				listView.setAdapter(myAdapter);
				listView.setOnItemClickListener(this);

				try {
					// Finds the first chapter whose name equals the bookmark's mark; a null bmInfo
					// throws here and is caught, leaving the list at the top. p must be above 0
					// because row 0 is already visible.
					int p = -1;
					for (int i = 0; i < list.size(); i++) {
						if (bmInfo.getMarkContent().equals(list.get(i).getChaptername())) {
							p = i;
							break;
						}
					}
					if (p > 0){
						listView.setSelection(p);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (!"txt".equals(type)){
					// For UMD and EPUB an empty list means the file could not be read, so only a
					// message is shown.
					bookContent.showMsg("获取资源失败，可能文件损坏或被删除！");
				}
				else if (isFirst){
					// If the "settings" preferences hold a key equal to the file path, the check
					// button is offered; otherwise the check starts automatically.
					SharedPreferences sp = bookContent.getSharedPreferences("settings", Context.MODE_PRIVATE);
					if (sp.contains(fileName)){
						layout.findViewById(R.id.bookcataloglocal_layout_checkcatalog).setVisibility(View.VISIBLE);
					}else {
						checkcatalog();
					}
				}else {
					// After a finished check that still found no chapters, the button is replaced
					// by the hint text.
					layout.findViewById(R.id.bookcataloglocal_btn_checkcatalog).setVisibility(View.GONE);
					layout.findViewById(R.id.bookcataloglocal_tv_hint).setVisibility(View.VISIBLE);
					if (!isFirst){
						layout.findViewById(R.id.bookcataloglocal_layout_checkcatalog).setVisibility(View.VISIBLE);
					}
				}
			}
			// After a check, the progress tip is hidden if it is still visible and the tool is no
			// longer checking this file.
			if (!isFirst && layout.findViewById(R.id.bookcataloglocal_layout_check_tip).isShown() && !CheckTxtCatalogTool.getInstance().isChecking(fileName)){
				layout.findViewById(R.id.bookcataloglocal_layout_check_tip).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Placed outside the try, so the loading indicator is hidden even when rendering throws.
		layout.findViewById(R.id.include_loading).setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		String params1 = "0";
		String params2 = "1";

		// Defaults "0" and "1" are replaced by the bookmark's params only when the tapped chapter
		// is the bookmarked one.
		if ((null != bmInfo) && (list.get(position).getChaptername().equals(bmInfo.getMarkContent()))) {
			params1 = bmInfo.getParam1();
			params2 = bmInfo.getParam2();
		}

		BookContentInfo params = new BookContentInfo();
		params.setFileName(fileName);
		params.setChapterid(position + "");

		// UMD and TXT jump by the chapter's start index; EPUB uses the bookmark params or the
		// defaults.
		if ("umd".equals(type) || "txt".equals(type)) {// 需要计算
			params.setPercent2(list.get(position).getStartIndex() + "");
		} else {
			params.setPercent1(params1);
			params.setPercent2(params2);
		}

		params.setBookname(bookName);
		params.setFileName(fileName);
		params.setType(type);

		bookContent.reLoad(params);

		PVCount.setPV(bookContent.getApplicationContext(), 259);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bookcataloglocal_btn_checkcatalog:
			// The button is hidden so the check cannot be started twice from it.
			v.setVisibility(View.GONE);
			checkcatalog();
			break;
		}
	}
	
	private void checkcatalog(){
		Log4an.e("TxtTool", "阅读页目录准备智能断章");
		CheckTxtCatalogTool catalogTool = CheckTxtCatalogTool.getInstance(); 
		catalogTool.check(fileName, bookContent, new CheckTxtCatalogTool.OnCheckingListener() {
			
			@Override
			public void onUpdate(int percent, String title) {
				// The fields are set before the message is sent so the handler draws the latest
				// values; no view is touched here.
				BookCatalogLocalFragment.this.percent = percent;
				checkedTitle = title;
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onFinish(final List<BookContentInfo> finalList) {
				Log4an.e("TxtTool", "onFinish:" + (finalList == null ? "null" : finalList.size()));
				bookContent.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						list = finalList;
						// Nothing is drawn if the activity is finishing; list is still replaced.
						if (!bookContent.isFinishing()){
							layout.findViewById(R.id.bookcataloglocal_layout_check_tip).setVisibility(View.GONE);
							initPage(false);
						}
					}
				});
			}
		});
		// The tip is shown right after starting; it is hidden on finish, or by initPage(false)
		// once the tool no longer reports checking.
		layout.findViewById(R.id.bookcataloglocal_layout_check_tip).setVisibility(View.VISIBLE);
	}

	/**
	 * Rejects a negative length or one larger than the file before a buffer is sized from it; a
	 * raw value of 5 gives -4 and throws.
	 */
	private static int checkBlockLength(int length, long fileLength) throws IOException {
		if (length < 0 || length > fileLength) {
			throw new IOException("invalid umd block length: " + length);
		}
		return length;
	}

	/**
	 * isRead true copies the three keys into the fields, false writes the fields into the bundle;
	 * a null bundle does nothing.
	 */
	private void dealBundle(Bundle bundle, boolean isRead) {
		if (bundle != null) {
			if (isRead) {
				type = bundle.getString("type");
				fileName = bundle.getString("fileName");
				bookName = bundle.getString("bookName");
			} else {
				bundle.putString("type", type);
				bundle.putString("fileName", fileName);
				bundle.putString("bookName", bookName);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The keys are written before super so they are in the state that onCreateView prefers
		// over arguments.
		dealBundle(outState, false);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity must be a BookContent, or the cast throws ClassCastException; it is
		// stored only on the first attach.
		if (bookContent == null) {
			bookContent = (BookContent) activity;
		}
		super.onAttach(activity);
	}
}
