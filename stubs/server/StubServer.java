/*
 * Stub server: stands in for the app's remote API for runs and tests on this machine; it answers
 * the paths of the app (any host that stubs/hosts maps to 127.0.0.1) from the small data set in
 * stubs/server/data: books with their chapters, categories, tags, authors, users, comments, book
 * lists, zone messages, feedback, notices and offer-wall entries. Answers are computed from that
 * data and the request; posts (comments, feedback, collections, bookmarks, zone and private
 * messages, registrations, password changes) are kept in memory while it runs.
 * Run from the project root: java stubs/server/StubServer.java [port]   (port also from
 * -Dstub.port, default 80; data from -Dstub.data, default stubs/server/data). Listens on 127.0.0.1 (-Dstub.host for another loopback address).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StubServer {
	/** Host of the addresses the server hands out (covers, chapter contents, bags); stubs/hosts maps it. */
	static final String BASE = "http://api.novelapp.example";
	static final String GUEST = "8000000";

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "80"));
		File dir = new File(System.getProperty("stub.data", "stubs/server/data"));
		if (!dir.isDirectory()) {
			dir = new File("data");
		}
		Store store = new Store(dir);
		HttpServer server = HttpServer.create(new InetSocketAddress(System.getProperty("stub.host", "127.0.0.1"), port), 50);
		server.createContext("/", new Api(store));
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		System.out.println("stub server on 127.0.0.1:" + port + ", " + store.books.size() + " books from " + dir);
	}

	// ---------------------------------------------------------------- data

	static class Chapter {
		String id, title;
		int index;
		List<String> paragraphs = new ArrayList<>();

		String text() {
			return String.join("\n", paragraphs);
		}
	}

	static class Book {
		String id, name, authorId, category, status, intro;
		List<String> tags = new ArrayList<>();
		int clicks;
		long created, updated;
		List<Chapter> chapters = new ArrayList<>();

		int words() {
			int n = 0;
			for (Chapter c : chapters) {
				n += c.text().replaceAll("\\s", "").length();
			}
			return n;
		}

		Chapter chapter(String cid) {
			for (Chapter c : chapters) {
				if (c.id.equals(cid)) {
					return c;
				}
			}
			return null;
		}

		Chapter last() {
			return chapters.get(chapters.size() - 1);
		}
	}

	static class User {
		String id, mobile, email, password, nickname, gender, point, birthday;
		String address = "";
		boolean tpSwitch = true, plcSwitch = true, pteSwitch = true;
		long readPlcAt;
	}

	static class Post {
		String id, target, userId, text, replyId;
		long time;
	}

	static class BookList {
		String id, name, tagId, userId, description;
		List<String> bookIds = new ArrayList<>();
	}

	static class Col {
		String colId, bookId;
		long time;
	}

	static class Fb {
		long time, replyTime;
		String contact, content, reply;
	}

	static class Store {
		Map<String, Book> books = new LinkedHashMap<>();
		Map<String, String> authors = new LinkedHashMap<>(), authorIntros = new HashMap<>();
		Map<String, String> categories = new LinkedHashMap<>(), tags = new LinkedHashMap<>();
		Map<String, User> users = new LinkedHashMap<>();
		List<Post> comments = new ArrayList<>(), listComments = new ArrayList<>();
		List<Post> zoneMsgs = new ArrayList<>(), letters = new ArrayList<>();
		List<BookList> bookLists = new ArrayList<>();
		List<Fb> feedback = new ArrayList<>();
		List<String> notices = new ArrayList<>();
		List<String[]> apps = new ArrayList<>();
		String[] bagLimit;
		Map<String, Map<String, Col>> cols = new HashMap<>();
		Map<String, Map<String, Map<String, String>>> marks = new HashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		int seq = 1000;

		Store(File dir) throws IOException {
			File[] list = dir.listFiles((d, n) -> n.startsWith("book-") && n.endsWith(".txt"));
			java.util.Arrays.sort(list);
			for (File f : list) {
				Book b = readBook(f);
				books.put(b.id, b);
			}
			for (String[] r : rows(dir, "authors.txt", 3)) {
				authors.put(r[0], r[1]);
				authorIntros.put(r[0], r[2]);
			}
			for (String[] r : rows(dir, "categories.txt", 2)) {
				categories.put(r[0], r[1]);
			}
			for (String[] r : rows(dir, "tags.txt", 2)) {
				tags.put(r[0], r[1]);
			}
			for (String[] r : rows(dir, "users.txt", 8)) {
				User u = new User();
				u.id = r[0];
				u.mobile = r[1];
				u.email = r[2];
				u.password = r[3];
				u.nickname = r[4];
				u.gender = r[5];
				u.point = r[6];
				u.birthday = r[7];
				users.put(u.id, u);
			}
			for (String[] r : rows(dir, "comments.txt", 4)) {
				comments.add(post(r[0], r[1], Long.parseLong(r[2]), r[3]));
			}
			for (String[] r : rows(dir, "zone.txt", 4)) {
				zoneMsgs.add(post(r[0], r[1], Long.parseLong(r[2]), r[3]));
			}
			for (String[] r : rows(dir, "booklists.txt", 6)) {
				BookList l = new BookList();
				l.id = r[0];
				l.name = r[1];
				l.tagId = r[2];
				l.userId = r[3];
				l.description = r[4];
				for (String s : r[5].split(",")) {
					l.bookIds.add(s.trim());
				}
				bookLists.add(l);
			}
			for (String[] r : rows(dir, "feedback.txt", 5)) {
				Fb f = new Fb();
				f.time = Long.parseLong(r[0]);
				f.contact = r[1];
				f.content = r[2];
				f.replyTime = Long.parseLong(r[3]);
				f.reply = r[4];
				feedback.add(f);
			}
			for (String[] r : rows(dir, "notices.txt", 1)) {
				notices.add(r[0]);
			}
			apps.addAll(rows(dir, "apps.txt", 6));
			bagLimit = rows(dir, "bookbaglimit.txt", 2).get(0);
		}

		static List<String[]> rows(File dir, String name, int n) throws IOException {
			List<String[]> out = new ArrayList<>();
			for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				String[] r = line.split("\\|", n);
				if (r.length == n) {
					out.add(r);
				}
			}
			return out;
		}

		static Book readBook(File f) throws IOException {
			Book b = new Book();
			Chapter c = null;
			for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				if (line.startsWith("## ")) {
					c = new Chapter();
					c.index = b.chapters.size() + 1;
					c.title = line.substring(3).trim();
					b.chapters.add(c);
				} else if (c != null) {
					if (!line.isBlank()) {
						c.paragraphs.add(line.trim());
					}
				} else if (line.contains(":")) {
					String k = line.substring(0, line.indexOf(':')).trim(), v = line.substring(line.indexOf(':') + 1).trim();
					switch (k) {
					case "id": b.id = v; break;
					case "name": b.name = v; break;
					case "author": b.authorId = v; break;
					case "category": b.category = v; break;
					case "status": b.status = v; break;
					case "intro": b.intro = v; break;
					case "clicks": b.clicks = Integer.parseInt(v); break;
					case "created": b.created = Long.parseLong(v); break;
					case "updated": b.updated = Long.parseLong(v); break;
					case "tags":
						for (String t : v.split(",")) {
							b.tags.add(t.trim());
						}
						break;
					default:
					}
				}
			}
			for (Chapter ch : b.chapters) {
				ch.id = b.id + String.format("%02d", ch.index);
			}
			return b;
		}

		Post post(String target, String userId, long time, String text) {
			Post p = new Post();
			p.id = String.valueOf(++seq);
			p.target = target;
			p.userId = userId;
			p.time = time;
			p.text = text;
			return p;
		}

		String author(Book b) {
			return authors.getOrDefault(b.authorId, "");
		}

		String category(Book b) {
			return categories.getOrDefault(b.category, "");
		}

		String nick(String uid) {
			User u = users.get(uid);
			return u != null ? u.nickname : "书友" + uid;
		}

		User byAccount(String account) {
			for (User u : users.values()) {
				if (account.equals(u.mobile) || account.equalsIgnoreCase(u.email) || account.equals(u.id)) {
					return u;
				}
			}
			return null;
		}

		Map<String, Col> cols(String uid) {
			return cols.computeIfAbsent(uid, k -> new LinkedHashMap<>());
		}

		List<Book> bookList(Predicate<Book> filter, Comparator<Book> order) {
			List<Book> out = new ArrayList<>();
			for (Book b : books.values()) {
				if (filter.test(b)) {
					out.add(b);
				}
			}
			if (order != null) {
				out.sort(order);
			}
			return out;
		}
	}

	// ---------------------------------------------------------------- request, response, xml

	static class Req {
		String method, path;
		Map<String, String> q = new LinkedHashMap<>();
		Map<String, String> headers = new HashMap<>();

		Req(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getRawPath();
			// the feedback form encodes its text as GBK, every other request as UTF-8
			Charset cs = path.endsWith("bc_bbs_fankui_interface.php") ? Charset.forName("GBK") : StandardCharsets.UTF_8;
			parse(ex.getRequestURI().getRawQuery(), cs);
			if ("POST".equals(method)) {
				parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			}
			ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
		}

		void parse(String s, Charset cs) {
			if (s == null) {
				return;
			}
			for (String kv : s.split("&")) {
				if (kv.isEmpty()) {
					continue;
				}
				int i = kv.indexOf('=');
				String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
				q.put(decode(k, cs), decode(v, cs));
			}
		}

		static String decode(String s, Charset cs) {
			try {
				return URLDecoder.decode(s, cs);
			} catch (IllegalArgumentException e) {
				return s;
			}
		}

		String p(String k) {
			String v = q.get(k);
			return v == null ? "" : v.trim();
		}

		/** First non-empty of the named parameters. */
		String any(String... keys) {
			for (String k : keys) {
				if (!p(k).isEmpty()) {
					return p(k);
				}
			}
			return "";
		}

		int num(String k, int def) {
			try {
				return Integer.parseInt(p(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		boolean has(String k) {
			return q.containsKey(k);
		}

		boolean yes(String k) {
			return "true".equals(p(k)) || "1".equals(p(k));
		}

		String user() {
			String u = any("user_id", "userid", "userId", "uid");
			return u.isEmpty() ? GUEST : u;
		}
	}

	static class Res {
		int code = 200;
		String type = "text/xml; charset=utf-8";
		byte[] body;
		boolean ranged;

		Res(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		static Res xml(X x) {
			return new Res(200, "text/xml; charset=utf-8", x.sb.toString().getBytes(StandardCharsets.UTF_8));
		}

		static Res text(String s) {
			return new Res(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Res html(String title, String body) {
			String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + X.esc(title) + "</title></head><body><h3>"
					+ X.esc(title) + "</h3>" + body + "</body></html>";
			return new Res(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Res file(String type, byte[] body) {
			Res r = new Res(200, type, body);
			r.ranged = true;
			return r;
		}
	}

	/** Compact XML: no whitespace between elements, since several parsers keep text of any element. */
	static class X {
		final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

		X open(String name, Object... attrs) {
			tag(name, attrs);
			sb.append('>');
			return this;
		}

		X leaf(String name, Object... attrs) {
			tag(name, attrs);
			sb.append("/>");
			return this;
		}

		X text(String name, Object value) {
			sb.append('<').append(name).append('>').append(esc(value)).append("</").append(name).append('>');
			return this;
		}

		X textA(String name, Object value, Object... attrs) {
			tag(name, attrs);
			sb.append('>').append(esc(value)).append("</").append(name).append('>');
			return this;
		}

		X close(String name) {
			sb.append("</").append(name).append('>');
			return this;
		}

		void tag(String name, Object[] attrs) {
			sb.append('<').append(name);
			for (int i = 0; i + 1 < attrs.length; i += 2) {
				if (attrs[i + 1] != null) {
					sb.append(' ').append(attrs[i]).append("=\"").append(esc(attrs[i + 1])).append('"');
				}
			}
		}

		static String esc(Object o) {
			String s = String.valueOf(o);
			StringBuilder b = new StringBuilder(s.length());
			for (char c : s.toCharArray()) {
				switch (c) {
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				case '\n': b.append("&#10;"); break;
				default:
					if (c >= 0x20 || c == '\t') {
						b.append(c);
					}
				}
			}
			return b.toString();
		}
	}

	// ---------------------------------------------------------------- the API

	static class Api implements HttpHandler {
		final Store s;

		Api(Store s) {
			this.s = s;
		}

		@Override
		public void handle(HttpExchange ex) throws IOException {
			Res res;
			Req r = null;
			try {
				r = new Req(ex);
				synchronized (s) {
					res = route(r);
				}
			} catch (Exception e) {
				e.printStackTrace();
				res = new Res(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
			if (res == null) {
				res = new Res(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
			send(ex, r, res);
		}

		void send(HttpExchange ex, Req r, Res res) throws IOException {
			byte[] body = res.body;
			int code = res.code;
			String range = r == null ? null : r.headers.get("range");
			ex.getResponseHeaders().set("Content-Type", res.type);
			if (res.ranged) {
				ex.getResponseHeaders().set("Accept-Ranges", "bytes");
				Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range.trim());
				if (m.matches()) {
					int from = Integer.parseInt(m.group(1));
					int to = m.group(2).isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(m.group(2)), body.length - 1);
					if (from >= body.length || from > to) {
						ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
						code = 416;
						body = new byte[0];
					} else {
						ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
						body = java.util.Arrays.copyOfRange(body, from, to + 1);
						code = 206;
					}
				}
			}
			System.out.println((r == null ? "?" : r.method + " " + ex.getRequestURI()) + " -> " + code + " " + body.length);
			ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			if (body.length > 0) {
				try (OutputStream os = ex.getResponseBody()) {
					os.write(body);
				}
			}
			ex.close();
		}

		Res route(Req r) throws IOException {
			String path = r.path;
			if (path.startsWith("/cover/")) {
				return cover(path);
			} else if (path.startsWith("/content/")) {
				return chapterXml(path);
			} else if (path.startsWith("/oss/")) {
				return chapterProto(path);
			} else if (path.startsWith("/bag/")) {
				return plainBag(path);
			} else if (path.startsWith("/book/")) {
				return bookTxt(path);
			}
			switch (path) {
			// store home, category, ranks, search (novelapp hosts)
			case "/reader/bc_reader_new_index.php": return mainIndex(r);
			case "/reader/comment/bc_reader_comment_wall.php": return commentWall(r);
			case "/reader/bc_callboard_info.php": return notices();
			case "/reader/bc_category.php": return categoryTypes();
			case "/reader/bc_storylist.php": return storyList(r);
			case "/reader/bc_search_interface.php": return hotSearch(r);
			case "/ppso_search_interface.php": return searchInto(r);
			case "/ppso_author_production.php": return authorWorks(r);
			case "/ppso_capacityword.php": return associate(r);
			case "/reader/bc_labelbooks_list.php": return tagBooks(r);
			// book page, catalog, chapters, downloads
			case "/reader/bc_cover.php":
			case "/ppso_cover.php": return bookCover(r);
			case "/reader/bc_chapter.php": return catalog(r);
			case "/ppso_chapter.php": return catalogUnCr(r);
			case "/reader/bc_down_chapters.php": return downCatalog(r);
			case "/reader/bc_showchapter.php": return showChapter(r);
			case "/reader/bc_chapter_download.php": return bag(r);
			case "/reader/book_mining/bc_book_mining.php": return recommend(r);
			case "/reader/bc_get_bookinfos.php": return bookInfos(r);
			// comments, book lists
			case "/reader/bc_bbs.php": return bbs(r);
			case "/reader/bc_qilist.php": return qilist(r);
			case "/reader/qilist/bc_qilist_comment_list.php": return qilistComments(r);
			case "/reader/qilist/bc_qilist_comment.php": return qilistComment(r);
			case "/reader/bc_chapter_error.php":
				chapterErrors.add(r.p("bookid") + " " + r.p("chapterid") + " " + r.p("type") + " " + r.p("message"));
				return item("1", "提交成功，谢谢指正");
			// stub only: a test reads the chapter errors reported so far, one a line (bookid chapterid type message)
			case "/stub/chapter-errors": return Res.text(String.join("\n", chapterErrors));
			// shelf sync, collections, feedback
			case "/reader/bc_reader_book_mark.php": return syncMarks(r);
			case "/reader/bc_user_collection.php": return collection(r);
			case "/reader/bc_bbs_fankui_interface.php": return feedback(r);
			case "/reader/reader_log.php":
			case "/reader/crash_info_log.php": return Res.text("ok");
			// zone and private messages
			case "/reader/zone/bc_reader_zone_index.php": return zone(r);
			case "/reader/zone/bc_reader_zone_add_msg.php": return zoneAdd(r);
			case "/reader/zone/bc_reader_zone_del_msg.php": return zoneDel(r);
			case "/reader/zone/bc_reader_zone_del_index.php": return info("1", "删除成功", null);
			case "/reader/zone/bc_reader_zone_modify_user.php": return zoneSwitch(r, "openPlcMsg");
			case "/reader/zone/bc_reader_my_qilist.php": return myBookLists(r);
			case "/appapi/private_chat/chat_mail_list_server.php": return letters(r);
			case "/appapi/private_chat/chat_send_server.php": return letterSend(r);
			case "/appapi/private_chat/chat_delete_mail_server.php": return letterDel(r);
			case "/appapi/private_chat/chat_three_info.php": return accountDetails(r);
			case "/appapi/private_chat/chat_three_open_close.php": return zoneSwitch(r, "openTP");
			case "/appapi/private_chat/chat_open_close.php": return zoneSwitch(r, "openPteMsg");
			case "/appapi/private_chat/chat_black_list.php": return Res.xml(new X().open("body").leaf("BlackList", "count", 0).close("body"));
			case "/appapi/private_chat/chat_black_action.php": return info("1", "操作成功", null);
			// account
			case "/appapi/login_server/app_login_server.php": return login(r);
			case "/appapi/login_server/app_three_login_server.php":
				return Res.xml(new X().open("Login").leaf("items", "status", 102, "message", "暂不支持第三方账号登录").close("Login"));
			case "/appapi/login_server/app_member_login_server.php": return memberLogin(r);
			case "/appapi/ppuser/ppuser_upd_pwd_server.php": return changePwd(r);
			case "/appapi/ppuser/ppuser_user_actcode_server.php":
				// act_code: the three-character code that BindMobile and PwdBack put in the SMS
				return Res.xml(new X().open("body").leaf("Lottery", "act_code", r.user().substring(Math.max(0, r.user().length() - 3)),
						"mobile", "10690000").close("body"));
			case "/appapi/ppuser/ppuser_user_email_server.php":
			case "/appapi/ppuser/ppuser_email_bd_server.php": return bindEmail(r);
			case "/appapi/ppuser/ppuser_email_upd_pwd_server.php": return pwdBackByEmail(r);
			case "/appapi/ppuser/ppuser_three_bd_server.php": return otherBind(r, "100");
			case "/appapi/ppuser/ppuser_three_jb_server.php": return otherBind(r, "1");
			case "/appapi/ppuser/ppuser_app_send.php":
			case "/appapi/ppuser/ppuser_app_new_send.php":
			case "/appapi/ppuser/ppuser_mobile_bd_server.php":
				return Res.xml(new X().open("body").leaf("Item", "send_action", "1", "send_content", "BD" + r.user(), "mobile", "10690000").close("body"));
			case "/appapi/ppuser/ppuser_edit_info_server.php": return editInfo(r);
			case "/appapi/ppuser/ppuser_app_reg.php": return register(r);
			case "/appapi/ppuser/ppuser_app_vcode.php": return serverInfo(200, "验证码已发送");
			case "/appapi/ppuser/ppuser_app_mobile_backpwd.php": return mobileBackPwd(r);
			case "/appapi/ppuser/ppuser_app_bind.php":
			case "/appapi/ppuser/ppuser_app_getuserid.php": return userId(r);
			case "/appapi/ppuser/ppuser_app_imeisn2userid.php": return imeiUser(r);
			// app configuration, offer wall, ads
			case "/android/appinfo.php": return appInfo(r);
			case "/android/app.apk": return Res.file("application/vnd.android.package-archive", apk());
			// stub only: a test sets the version offered to the app (on=1 offers a newer one, on=0 the app's own)
			case "/stub/update-offer":
				newerVersion = "1".equals(r.p("on"));
				return Res.text("newer=" + newerVersion);
			case "/android/ofw.php": return offerWall(r);
			case "/android/ofwview.php": return offerWallItem(r);
			case "/android/ad.php": return Res.xml(new X().leaf("ads"));
			// the other api (reading.example hosts)
			case "/app/bc_app_column.php": return column(r);
			case "/app/bc_app_category.php": return category2();
			case "/app/bc_app_rank.php": return rank2(r);
			case "/ppso_ranking.php": return ranking(r);
			case "/ppso_hot_search_recommend.php": return hotRecommend();
			case "/app/bc_app_book_cover.php": return bookDetail(r);
			case "/app/bc_app_author.php": return books2(r, b -> b.authorId.equals(r.any("authorId", "authorid")));
			case "/app/bc_app_tag.php": return books2(r, b -> b.tags.contains(r.any("tagId", "keyWordId", "tagid")) || b.tags.contains(tagId(r.any("tag", "keyword"))));
			case "/app/bc_app_user_info.php": return userInfo2(r);
			case "/app/bc_app_book_mark.php": return bookMarks2(r);
			case "/app/bc_app_update_list.php": return updateList(r, "maxOids");
			case "/ppso_find_book_update.php": return updateList(r, "maxCids");
			case "/app/bc_app_bag_download.php": return bagInfo(r);
			case "/app/bc_app_feedback.php": return feedback2(r);
			case "/app/bc_app_user_collect.php": return collect2(r);
			// web pages
			case "/":
			case "/i.php":
			case "/view.php":
			case "/bc_book_cover.php":
			case "/plugins/appplaza/plaza.php":
			case "/plugins/callboard/bc_callboard.php":
			case "/reader/zone/bc_reader_zone_api.php": return page(r);
			default: return null;
			}
		}

		// ------------------------------------------------------------ helpers

		static String img(Book b) {
			return BASE + "/cover/" + b.id + ".png";
		}

		static String contentUrl(Book b, Chapter c) {
			return BASE + "/content/" + b.id + "/" + c.id + ".xml";
		}

		static String day(long sec) {
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(sec * 1000));
		}

		static long now() {
			return System.currentTimeMillis() / 1000;
		}

		static <T> List<T> page(List<T> all, int pageIndex, int size) {
			if (size <= 0) {
				size = 20;
			}
			int from = Math.max(0, (Math.max(1, pageIndex) - 1) * size);
			return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
		}

		static int pages(int n, int size) {
			return size <= 0 ? 1 : Math.max(1, (n + size - 1) / size);
		}

		static boolean contains(String hay, String key) {
			return hay != null && !key.isEmpty() && hay.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
		}

		Book book(Req r) {
			return s.books.get(r.any("bookId", "bookid", "bid", "BookId"));
		}

		String tagId(String name) {
			for (Map.Entry<String, String> e : s.tags.entrySet()) {
				if (e.getValue().equals(name)) {
					return e.getKey();
				}
			}
			return "";
		}

		String tagNames(Book b) {
			List<String> n = new ArrayList<>();
			for (String t : b.tags) {
				n.add(s.tags.getOrDefault(t, ""));
			}
			return String.join(",", n);
		}

		Comparator<Book> order(String item) {
			switch (item) {
			case "newupdate": return Comparator.comparingLong((Book b) -> b.updated).reversed();
			case "newclick":
			case "newbook": return Comparator.comparingLong((Book b) -> b.created).reversed();
			case "large_size": return Comparator.comparingInt(Book::words).reversed();
			default: return Comparator.comparingInt((Book b) -> b.clicks).reversed();
			}
		}

		static String rot13(String in) {
			StringBuilder b = new StringBuilder(in.length());
			for (char c : in.toCharArray()) {
				if (c >= 'a' && c <= 'z') {
					c = (char) ('a' + (c - 'a' + 13) % 26);
				} else if (c >= 'A' && c <= 'Z') {
					c = (char) ('A' + (c - 'A' + 13) % 26);
				}
				b.append(c);
			}
			return b.toString();
		}

		/** Chapter text as the reader's parsers take it: rot13 of the base64 of the UTF-8 text. */
		static String encoded(Chapter c) {
			return rot13(Base64.getEncoder().encodeToString(c.text().getBytes(StandardCharsets.UTF_8)));
		}

		Res item(String code, String message) {
			return Res.xml(new X().open("Items").leaf("item", "code", code, "message", message).close("Items"));
		}

		Res info(String id, String msg, String sw) {
			return Res.xml(new X().open("body").leaf("Info", "id", id, "msg", msg, "switch", sw).close("body"));
		}

		Res serverInfo(int state, String message) {
			return Res.xml(new X().open("body").leaf("serverinfo", "state", state, "message", message).close("body"));
		}

		// ------------------------------------------------------------ store home, category, search

		Res mainIndex(Req r) {
			int page = r.num("pageIndex", 1), size = r.num("num", 20);
			X x = new X().open("Main");
			if (r.has("booklist")) {
				x.open("BookLists");
				for (BookList l : s.bookLists) {
					Book first = s.books.get(l.bookIds.get(0));
					x.leaf("BookList", "blid", l.id, "bltitle", l.name, "imgurl", first == null ? null : img(first), "copyright", "1");
				}
				x.close("BookLists");
			}
			mainBooks(x, r.has("newbook"), "最新上架", s.bookList(b -> true, order("newbook")), page, size);
			mainBooks(x, r.has("clickrank"), "最具人气", s.bookList(b -> true, order("clickrank")), page, size);
			mainBooks(x, r.has("newupdate"), "最新连载", s.bookList(b -> "连载".equals(b.status), order("newupdate")), page, size);
			return Res.xml(x.close("Main"));
		}

		void mainBooks(X x, boolean on, String type, List<Book> all, int page, int size) {
			if (!on) {
				return;
			}
			x.open("Books", "type", type, "pageCount", pages(all.size(), size));
			for (Book b : page(all, page, size)) {
				x.leaf("Book", "bid", b.id, "title", b.name, "description", b.intro, "booktype", s.category(b), "artist", s.author(b),
						"imgurl", img(b), "copyright", "1");
			}
			x.close("Books");
		}

		/** Comment wall (format chosen here for the missing HotCmtApp): oldest first, after starttime. */
		Res commentWall(Req r) {
			long start = 0;
			try {
				start = Long.parseLong(r.p("starttime"));
			} catch (NumberFormatException e) {
			}
			int size = r.num("pagesize", 20);
			List<Post> list = new ArrayList<>();
			for (Post p : s.comments) {
				if (p.time > start && s.books.containsKey(p.target)) {
					list.add(p);
				}
			}
			list.sort(Comparator.comparingLong(p -> p.time));
			if (list.size() > size) {
				list = start == 0 ? list.subList(list.size() - size, list.size()) : list.subList(0, size);
			}
			X x = new X().open("BbsInfos", "BbsSum", list.size());
			for (Post p : list) {
				Book b = s.books.get(p.target);
				x.leaf("Bbs", "BbsId", p.id, "BookId", b.id, "BookName", b.name, "UserId", p.userId, "UserName", s.nick(p.userId),
						"BbsContent", p.text, "BbsTime", p.time, "Copyright", "1");
			}
			return Res.xml(x.close("BbsInfos"));
		}

		Res notices() {
			X x = new X().open("items");
			for (String n : s.notices) {
				x.leaf("item", "message", n);
			}
			return Res.xml(x.close("items"));
		}

		Res categoryTypes() {
			X x = new X().open("Categorys");
			for (Map.Entry<String, String> e : s.categories.entrySet()) {
				x.leaf("Category", "name", e.getValue(), "type", e.getValue(), "id", e.getKey());
			}
			return Res.xml(x.close("Categorys"));
		}

		Res storyList(Req r) {
			String item = r.p("item"), cid = r.p("cid");
			int size = r.num("pagesize", 30);
			List<Book> all = s.bookList(b -> (cid.isEmpty() || "-1".equals(cid) || cid.equals(b.category))
					&& (!"endclick".equals(item) || "完结".equals(b.status)), order(item));
			X x = new X().open("BookInfos", "pageCount", pages(all.size(), size), "Item", item);
			for (Book b : page(all, r.num("pageIndex", 1), size)) {
				x.leaf("Book", "BookId", b.id, "ParentTypeName", s.category(b), "BookName", b.name, "BookDescribe", b.intro,
						"size", b.words(), "imgurl", img(b), "artist", s.author(b), "copyright", "1");
			}
			return Res.xml(x.close("BookInfos"));
		}

		Res hotSearch(Req r) {
			X x = new X().open("Search");
			if (r.has("key_book")) {
				for (Book b : s.bookList(b -> true, order("clickrank"))) {
					x.leaf("Keybook", "KeybookId", b.id, "KeybookName", b.name);
				}
			}
			if (r.has("search_author") || r.has("key_author")) {
				for (Map.Entry<String, String> e : s.authors.entrySet()) {
					x.leaf("Keyauthor", "KeyauthorId", e.getKey(), "KeyauthorName", e.getValue());
				}
			}
			if (r.has("booktag")) {
				for (Map.Entry<String, String> e : s.tags.entrySet()) {
					x.leaf("Label", "LabelId", e.getKey(), "LabelName", e.getValue());
				}
			}
			if (r.has("qi_tag")) {
				Set<String> done = new LinkedHashSet<>();
				for (BookList l : s.bookLists) {
					if (done.add(l.tagId)) {
						x.leaf("BookLabel", "LabelId", l.tagId, "LabelName", s.tags.getOrDefault(l.tagId, ""));
					}
				}
			}
			return Res.xml(x.close("Search"));
		}

		List<Book> matchBooks(String key) {
			return s.bookList(b -> contains(b.name, key) || contains(s.author(b), key) || contains(b.intro, key), order("clickrank"));
		}

		List<String> matchAuthors(String key) {
			List<String> out = new ArrayList<>();
			for (Map.Entry<String, String> e : s.authors.entrySet()) {
				if (contains(e.getValue(), key)) {
					out.add(e.getKey());
				}
			}
			return out;
		}

		Res searchInto(Req r) {
			String action = r.p("action"), key = r.p("keyword");
			int size = r.num("pagesize", 20), page = r.num("pageindex", 1);
			List<Book> books = "booktag".equals(action)
					? s.bookList(b -> b.tags.contains(tagId(key)) || contains(tagNames(b), key), order("clickrank"))
					: matchBooks(key);
			List<String> authors = matchAuthors(key);
			X x = new X();
			if ("author".equals(action)) {
				x.open("Authors", "booksNum", books.size(), "authorsNum", authors.size(), "totalCount", authors.size(), "pageIndex", page);
				for (String a : page(authors, page, size)) {
					List<Book> works = s.bookList(b -> b.authorId.equals(a), null);
					x.leaf("Author", "authorId", a, "authorName", s.authors.get(a), "worksNum", works.size(),
							"bookName", works.isEmpty() ? "" : works.get(0).name);
				}
				return Res.xml(x.close("Authors"));
			}
			x.open("Books", "booksNum", books.size(), "authorsNum", authors.size(), "totalCount", books.size(), "tagNum", books.size(),
					"pageIndex", page);
			for (Book b : page(books, page, size)) {
				x.leaf("Book", "bookId", b.id, "bookName", b.name, "authorName", s.author(b), "type", s.category(b), "status", b.status,
						"src", "1", "copyright", "1", "so_app_cover_isopen", "1", "des", b.intro);
			}
			return Res.xml(x.close("Books"));
		}

		Res authorWorks(Req r) {
			String a = r.p("authorid");
			int size = r.num("pagesize", 30);
			List<Book> works = s.bookList(b -> b.authorId.equals(a), order("newbook"));
			X x = new X().open("Books", "authorName", s.authors.getOrDefault(a, ""), "totalPage", pages(works.size(), size), "totalCount",
					works.size());
			for (Book b : page(works, r.num("pageindex", 1), size)) {
				x.leaf("Book", "id", b.id, "name", b.name, "des", b.intro, "type", s.category(b), "status", b.status, "src", "1",
						"copyright", "1", "so_app_cover_isopen", "1");
			}
			return Res.xml(x.close("Books"));
		}

		Res associate(Req r) {
			String key = r.any("key", "keyword");
			Set<String> titles = new LinkedHashSet<>();
			for (Book b : s.books.values()) {
				if (contains(b.name, key)) {
					titles.add(b.name);
				}
			}
			for (String a : matchAuthors(key)) {
				titles.add(s.authors.get(a));
			}
			for (String t : s.tags.values()) {
				if (contains(t, key)) {
					titles.add(t);
				}
			}
			X x = new X().open("items");
			for (String t : titles) {
				x.leaf("item", "title", t);
			}
			return Res.xml(x.close("items"));
		}

		Res tagBooks(Req r) {
			String tag = r.p("keywordId");
			int size = r.num("pageSize", 30);
			List<Book> all = s.bookList(b -> b.tags.contains(tag), order("clickrank"));
			X x = new X().open("Books", "PageCount", pages(all.size(), size));
			for (Book b : page(all, r.num("pageIndex", 1), size)) {
				x.leaf("Book", "bid", b.id, "title", b.name, "description", b.intro, "booktype", s.category(b), "imgurl", img(b),
						"artist", s.author(b), "copyright", "1");
			}
			return Res.xml(x.close("Books"));
		}

		// ------------------------------------------------------------ book page, catalog, chapters

		Res bookCover(Req r) {
			Book b = book(r);
			if (b == null) {
				return Res.xml(new X().open("Book", "hide", "N").text("error", "该书不存在").close("Book"));
			}
			Col col = s.cols(r.user()).get(b.id);
			int bbs = 0;
			for (Post p : s.comments) {
				if (p.target.equals(b.id)) {
					bbs++;
				}
			}
			X x = new X().open("Book", "isopen", "1", "hide", "N", "copyright", "1", "sr_read_isopen", "1");
			x.text("BookId", b.id).text("BookName", b.name).text("BookType", s.category(b)).text("ImageExists", img(b));
			x.text("Author", s.author(b)).text("AuthorId", b.authorId).text("ChapteridFirst", b.chapters.get(0).id);
			x.text("Description", b.intro).text("NumChapter", b.chapters.size()).text("UpdateTime", day(b.updated));
			x.text("Size", b.words()).text("collection", col == null ? "0" : "1");
			if (col != null) {
				x.text("ColId", col.colId).text("ColTime", col.time);
			}
			x.text("bbsTotalCount", bbs).text("bookTag", tagNames(b)).text("popularity", b.clicks);
			x.open("KeyWords");
			for (String t : b.tags) {
				x.leaf("KeyWord", "KeyWordId", t, "KeyWordName", s.tags.get(t));
			}
			x.close("KeyWords");
			x.open("Chapters").leaf("Chapter", "chaptertitle", b.last().title, "chapterid", b.last().id).close("Chapters");
			x.open("OtherBooks");
			int n = 0;
			for (Book o : s.bookList(o -> !o.id.equals(b.id), order("clickrank"))) {
				if (n++ < r.num("otherbooks", 5)) {
					x.leaf("OtherBook", "artist", s.author(o), "BookType", s.category(o), "BookId", o.id, "ParentTypeName", s.category(o),
							"BookName", o.name, "BookDescribe", o.intro, "copyright", "1", "so_app_cover_isopen", "1");
				}
			}
			x.close("OtherBooks");
			List<BookList> lists = listsWith(b.id);
			x.open("SCBL", "BookListCount", lists.size());
			for (BookList l : lists) {
				x.leaf("SCBLItem", "SCBLItmeId", l.id, "SCBLItemName", l.name, "SCBLItemCount", l.bookIds.size(), "SCBLItemBookdes",
						l.description);
			}
			x.close("SCBL");
			return Res.xml(x.close("Book"));
		}

		List<BookList> listsWith(String bookId) {
			List<BookList> out = new ArrayList<>();
			for (BookList l : s.bookLists) {
				if (l.bookIds.contains(bookId)) {
					out.add(l);
				}
			}
			return out;
		}

		Res catalog(Req r) {
			Book b = book(r);
			int size = r.num("pagesize", 60);
			if (b == null) {
				return Res.xml(new X().leaf("BookInfos", "TotalCount", 0, "PageIndex", 1));
			}
			int page = r.num("pageIndex", 0);
			if (page <= 0) {
				Chapter c = b.chapter(r.p("chapterId"));
				page = c == null ? 1 : (c.index - 1) / size + 1;
			}
			X x = new X().open("BookInfos", "isopen", "1", "hide", "N", "sr_read_isopen", "1", "copyright", "1", "PageType", "1",
					"Vid", "0", "BookId", b.id, "BookName", b.name, "Author", s.author(b), "ImageUrl", img(b),
					"NumChapter", b.chapters.size(), "PageIndex", page, "TotalCount", b.chapters.size());
			for (Chapter c : page(b.chapters, page, size)) {
				x.leaf("Book", "ChapterId", c.id, "BookChapter", c.title, "ContentURL", contentUrl(b, c), "PreChapterId", prev(b, c),
						"NextChapterId", next(b, c), "Percent", c.index * 100 / b.chapters.size());
			}
			return Res.xml(x.close("BookInfos"));
		}

		static String prev(Book b, Chapter c) {
			return c.index > 1 ? b.chapters.get(c.index - 2).id : "0";
		}

		static String next(Book b, Chapter c) {
			return c.index < b.chapters.size() ? b.chapters.get(c.index).id : "0";
		}

		Res catalogUnCr(Req r) {
			Book b = book(r);
			if (b == null) {
				return Res.xml(new X().leaf("BookInfos", "TotalCount", 0));
			}
			int page = r.num("pageIndex", 1), size = r.num("pagesize", 20);
			X x = new X().open("BookInfos", "BookId", b.id, "isOpen", "1", "isopen", "1", "isHide", "N", "hide", "N", "src", "1",
					"BookName", b.name, "imageUrl", img(b), "Author", s.author(b), "wordCount", b.words(), "PageIndex", page,
					"TotalCount", b.chapters.size());
			for (Chapter c : page(b.chapters, page, size)) {
				x.leaf("Book", "ChapterId", c.id, "BookChapter", c.title, "osscontentURL", BASE + "/oss/" + b.id + "/" + c.id + ".pb",
						"source_link", BASE + "/view.php?bid=" + b.id + "&chapterid=" + c.id);
			}
			return Res.xml(x.close("BookInfos"));
		}

		/** Download catalog: one entry a bag of 30 chapters; the app asks bc_chapter_download.php for each. */
		Res downCatalog(Req r) {
			Book b = book(r);
			if (b == null) {
				return Res.xml(new X().leaf("Catalogues", "TotalCount", 0));
			}
			int page = r.num("pageIndex", 1), n = b.chapters.size();
			List<Integer> bags = new ArrayList<>();
			for (int i = 1; i <= n; i += 30) {
				bags.add(i);
			}
			X x = new X().open("Catalogues", "BookId", b.id, "BookName", b.name, "PageIndex", page, "TotalCount", n, "isopen", "1",
					"sr_read_isopen", "1", "hide", "N");
			for (int start : page(bags, page, 30)) {
				x.leaf("Chapters", "id", (start - 1) / 30 + 1, "Description", "第" + start + "—" + Math.min(n, start + 29) + "章");
			}
			return Res.xml(x.close("Catalogues"));
		}

		Res showChapter(Req r) {
			Book b = book(r);
			X x = new X().open("Chapters");
			if (b != null) {
				Chapter c = b.chapter(r.any("chapterid", "chapterId"));
				int from = c == null ? 0 : c.index - 1, count = Math.max(1, r.num("chapterCount", 1));
				for (int i = from; i < Math.min(b.chapters.size(), from + count); i++) {
					Chapter ch = b.chapters.get(i);
					x.open("Chapter", "isopen", "1", "sr_cover_isopen", "1", "hide", "N");
					x.text("BookId", b.id).text("BookName", b.name).text("Author", s.author(b)).text("ChapterId", ch.id);
					x.text("ChapterName", ch.title).text("PreChapterId", prev(b, ch)).text("NextChapterId", next(b, ch));
					x.text("Percent", ch.index * 100 / b.chapters.size()).text("NumChapter", b.chapters.size()).text("ImageUrl", img(b));
					x.text("ChapterContent", encoded(ch)).close("Chapter");
				}
			}
			return Res.xml(x.close("Chapters"));
		}

		Chapter chapterOf(String path, Book[] out) {
			String[] p = path.split("/");
			if (p.length < 4) {
				return null;
			}
			out[0] = s.books.get(p[2]);
			return out[0] == null ? null : out[0].chapter(p[3].replaceAll("\\..*", ""));
		}

		Res chapterXml(String path) {
			Book[] b = new Book[1];
			Chapter c = chapterOf(path, b);
			return c == null ? null : Res.xml(new X().open("Chapter").text("ChapterContent", encoded(c)).close("Chapter"));
		}

		/** protobuf ChapterContent: xor_key 1, text 2, chapter_id 3, is_manual 4, novel_id 5, time_crawled 6, url 7. */
		Res chapterProto(String path) throws IOException {
			Book[] b = new Book[1];
			Chapter c = chapterOf(path, b);
			if (c == null) {
				return null;
			}
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			byte[] text = c.text().getBytes(StandardCharsets.UTF_8);
			int key = 0x5A; // the app XORs every text byte with the key when it is > 0
			for (int i = 0; i < text.length; i++) {
				text[i] ^= key;
			}
			varintField(o, 1, key);
			bytesField(o, 2, text);
			varintField(o, 3, Long.parseLong(c.id));
			varintField(o, 4, 0);
			bytesField(o, 5, b[0].id.getBytes(StandardCharsets.UTF_8));
			varintField(o, 6, b[0].updated);
			bytesField(o, 7, (BASE + "/view.php?bid=" + b[0].id + "&chapterid=" + c.id).getBytes(StandardCharsets.UTF_8));
			return Res.file("application/x-protobuf", o.toByteArray());
		}

		static void varint(ByteArrayOutputStream o, long v) {
			while ((v & ~0x7FL) != 0) {
				o.write((int) ((v & 0x7F) | 0x80));
				v >>>= 7;
			}
			o.write((int) v);
		}

		static void varintField(ByteArrayOutputStream o, int field, long v) {
			varint(o, field << 3);
			varint(o, v);
		}

		static void bytesField(ByteArrayOutputStream o, int field, byte[] v) throws IOException {
			varint(o, (field << 3) | 2);
			varint(o, v.length);
			o.write(v);
		}

		Res recommend(Req r) {
			Book b = book(r);
			if (b == null) {
				return Res.xml(new X().text("Results", "暂无推荐"));
			}
			X x = new X().open("Books");
			for (Book o : s.bookList(o -> !o.id.equals(b.id), order("clickrank"))) {
				List<String> shared = new ArrayList<>(o.tags);
				shared.retainAll(b.tags);
				if (shared.isEmpty()) {
					continue;
				}
				x.open("Book").text("BookId", o.id).text("BookName", o.name).text("BookCover", img(o)).text("TotalPoint", 60 + 10 * shared.size());
				x.text("Dimension", s.tags.get(shared.get(0))).text("DisplayContent", o.intro).text("copyright", "1").close("Book");
			}
			return Res.xml(x.close("Books"));
		}

		Res bookInfos(Req r) {
			X x = new X().open("Books");
			Matcher m = Pattern.compile("(?:bid=['\"]?)?(\\d{3,})").matcher(r.any("books", "bookId", "bookid"));
			Set<String> done = new LinkedHashSet<>();
			while (m.find()) {
				Book b = s.books.get(m.group(1));
				if (b != null && done.add(b.id)) {
					x.leaf("Book", "bid", b.id, "num", b.chapters.size(), "updatetime", b.updated, "bookname", b.name, "hide", "N",
							"sr_cover_isopen", "1", "sr_read_isopen", "1");
				}
			}
			return Res.xml(x.close("Books"));
		}

		// ------------------------------------------------------------ bags (zip of chapters)

		byte[] zip(Book b, int start, int count) throws IOException {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(bo)) {
				List<Chapter> list = new ArrayList<>();
				for (Chapter c : b.chapters) {
					if (c.index >= start && c.index < start + count) {
						list.add(c);
					}
				}
				X cat = new X().open("Chapters", "tsbookid", "");
				for (Chapter c : list) {
					cat.leaf("Chapter", "title", c.title, "name", c.id + ".xml");
				}
				entry(z, "chapterinfo.xml", cat.close("Chapters"));
				X cover = new X().open("Book").text("BookId", b.id).text("BookName", b.name).text("Author", s.author(b))
						.text("AuthorId", b.authorId).text("NumChapter", b.chapters.size()).text("Description", b.intro)
						.text("BookType", s.category(b)).text("UpdateTime", day(b.updated)).text("Size", b.words());
				entry(z, "bookcover.xml", cover.close("Book"));
				for (Chapter c : list) {
					X ch = new X().open("Chapter").text("ChapterId", c.id).text("PreChapterId", prev(b, c))
							.text("NextChapterId", next(b, c)).text("ChapterContent", String.join("<br/>", c.paragraphs));
					entry(z, c.id + ".xml", ch.close("Chapter"));
				}
			}
			return bo.toByteArray();
		}

		static void entry(ZipOutputStream z, String name, X x) throws IOException {
			ZipEntry e = new ZipEntry(name);
			e.setTime(1381507200000L);
			z.putNextEntry(e);
			z.write(x.sb.toString().getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		}

		/**
		 * Book bag for the app's bag reader: the zip laid out as its reader takes it apart with the
		 * digits of the device serial (sn parameter): after the first d1 bytes, the next d2 bytes ...
		 * one filler byte each, and the last (sum of d+1) bytes of that moved to the front of the file.
		 */
		Res bag(Req r) throws IOException {
			Book b = book(r);
			String sn = r.p("sn").replaceAll("[^0-9]", "");
			if (b == null) {
				return null;
			}
			int start = Math.max(1, r.num("zid", 1)), count = r.num("znum", 30);
			String key = "bag:" + b.id + ":" + start + ":" + count + ":" + sn;
			byte[] file = s.files.get(key);
			if (file == null) {
				file = shuffle(zip(b, start, count), sn);
				s.files.put(key, file);
			}
			return Res.file("application/octet-stream", file);
		}

		static byte[] shuffle(byte[] zip, String sn) {
			int keySum = 0;
			for (char c : sn.toCharArray()) {
				keySum += c - '0' + 1;
			}
			// the reader drops the last keySum bytes from the final short 2048-byte block, so pad the
			// zip (bytes after its end are never read) until that block is long enough
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			z.write(zip, 0, zip.length);
			while (keySum > 0 && ((z.size() + sn.length()) % 2048 < keySum || z.size() + sn.length() < 2048)) {
				z.write(0);
			}
			byte[] d = z.toByteArray();
			ByteArrayOutputStream j = new ByteArrayOutputStream();
			int pos = 0;
			for (char c : sn.toCharArray()) {
				int len = c - '0';
				j.write(d, pos, len);
				j.write(0);
				pos += len;
			}
			j.write(d, pos, d.length - pos);
			byte[] joined = j.toByteArray();
			byte[] out = new byte[joined.length];
			System.arraycopy(joined, keySum, out, 0, joined.length - keySum);
			System.arraycopy(joined, 0, out, joined.length - keySum, keySum);
			return out;
		}

		Res plainBag(String path) throws IOException {
			Book b = s.books.get(path.replaceAll("^/bag/|\\..*$", ""));
			return b == null ? null : Res.file("application/zip", zip(b, 1, b.chapters.size()));
		}

		/** A whole book as one TXT file (/book/<id>.txt, for the local command's download): each chapter's title, then its text. */
		Res bookTxt(String path) {
			Book b = s.books.get(path.replaceAll("^/book/|\\..*$", ""));
			if (b == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			for (Chapter c : b.chapters) {
				sb.append(c.title).append('\n').append(c.text()).append('\n');
			}
			return Res.file("text/plain; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
		}

		Res cover(String path) throws IOException {
			String id = path.replaceAll("^/cover/|\\..*$", "");
			byte[] png = s.files.get("cover:" + id);
			if (png == null) {
				BufferedImage im = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = im.createGraphics();
				g.setColor(Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.45f, 0.75f));
				g.fillRect(0, 0, 120, 160);
				g.setColor(new Color(255, 255, 255, 180));
				g.fillRect(12, 40, 96, 36);
				g.drawRect(6, 6, 107, 147);
				g.dispose();
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				ImageIO.write(im, "png", o);
				png = o.toByteArray();
				s.files.put("cover:" + id, png);
			}
			return Res.file("image/png", png);
		}

		// ------------------------------------------------------------ comments, book lists

		Res bbs(Req r) {
			String bid = r.p("bid");
			if ("pinglun".equals(r.p("bbs"))) {
				if (!s.books.containsKey(bid) || r.p("content").isEmpty()) {
					return item("0", "评论失败");
				}
				s.comments.add(s.post(bid, r.any("userid", "user_id").isEmpty() ? GUEST : r.any("userid", "user_id"), now(), r.p("content")));
				return item("1", "评论成功");
			}
			List<Post> list = new ArrayList<>();
			for (Post p : s.comments) {
				if (p.target.equals(bid)) {
					list.add(p);
				}
			}
			list.sort(Comparator.comparingLong((Post p) -> p.time).reversed());
			int total = list.size(), size = r.num("bbs_num", 40);
			String after = r.p("bbsid");
			if (!after.isEmpty()) {
				int i = 0;
				while (i < list.size() && !list.get(i).id.equals(after)) {
					i++;
				}
				list = i < list.size() ? list.subList(i + 1, list.size()) : new ArrayList<>();
			}
			X x = new X().open("BbsInfos", "BbsSum", total, "isopen", "1", "hide", "N");
			for (Post p : list.subList(0, Math.min(size, list.size()))) {
				x.leaf("Bbs", "BbsId", p.id, "UserName", s.nick(p.userId), "UserId", p.userId, "BbsContent", p.text, "BbsTime", p.time);
			}
			return Res.xml(x.close("BbsInfos"));
		}

		Res qilist(Req r) {
			if ("info".equals(r.p("act"))) {
				BookList l = null;
				for (BookList i : s.bookLists) {
					if (i.id.equals(r.p("qilistid"))) {
						l = i;
					}
				}
				X x = new X().open("BookList");
				if (l != null) {
					x.leaf("SCBLItem", "SCBLItmeId", l.id, "SCBLItemName", l.name, "SCBLItemDescribe", l.description, "SCBLItemTag",
							s.tags.getOrDefault(l.tagId, ""), "SCBLTagId", l.tagId, "Collection", "0", "SCBLAuthor", s.nick(l.userId),
							"authorId", l.userId);
					for (String id : l.bookIds) {
						Book b = s.books.get(id);
						if (b != null) {
							x.leaf("SCBLItemChild", "BookId", b.id, "BookName", b.name, "BookDescribe", b.intro, "BookType", b.status,
									"TypeName", s.category(b), "artist", s.author(b), "imgurl", img(b), "copyright", "1");
						}
					}
				}
				return Res.xml(x.close("BookList"));
			}
			List<BookList> lists = new ArrayList<>();
			if ("getlist".equals(r.p("act"))) {
				for (BookList l : s.bookLists) {
					if (l.tagId.equals(r.p("tagid"))) {
						lists.add(l);
					}
				}
			} else {
				lists = listsWith(r.p("bookId"));
			}
			X x = new X().open("SCBL", "BookListCount", lists.size());
			for (BookList l : page(lists, r.num("pageIndex", 1), r.num("ItemCount", 30))) {
				x.leaf("SCBLItem", "SCBLItmeId", l.id, "SCBLItemName", l.name, "SCBLItemCount", l.bookIds.size(), "SCBLItemDescribe",
						l.description);
			}
			return Res.xml(x.close("SCBL"));
		}

		Res qilistComments(Req r) {
			List<Post> list = new ArrayList<>();
			for (Post p : s.listComments) {
				if (p.target.equals(r.p("qi_list_id"))) {
					list.add(0, p);
				}
			}
			X x = new X().open("BbsInfos", "ItemCount_sum", list.size());
			SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm");
			for (Post p : page(list, r.num("pageindex", 1), r.num("pagesize", 30))) {
				x.leaf("Bbs", "BbsId", p.id, "BbsIdUserName", s.nick(p.userId), "BbsIdUserId", p.userId, "BbsContent", p.text, "BbsTime",
						f.format(new Date(p.time * 1000)));
			}
			return Res.xml(x.close("BbsInfos"));
		}

		Res qilistComment(Req r) {
			if (r.p("comm_content").isEmpty()) {
				return item("0", "评论不能为空");
			}
			s.listComments.add(s.post(r.p("qi_list_id"), r.user(), now(), r.p("comm_content")));
			return item("1", "评论成功");
		}

		// ------------------------------------------------------------ bookmarks, collections, feedback

		Res syncMarks(Req r) {
			String uid = r.user();
			Map<String, Map<String, String>> mine = s.marks.computeIfAbsent(uid, k -> new LinkedHashMap<>());
			Matcher m = Pattern.compile("<bookmark\\s([^>]*?)/?>").matcher(r.p("bookmarks"));
			while (m.find()) {
				Map<String, String> a = attrs(m.group(1));
				String id = a.getOrDefault("book_id", "");
				if (!s.books.containsKey(id)) {
					continue;
				}
				Map<String, String> old = mine.get(id);
				if ("2".equals(a.get("flag"))) {
					mine.remove(id);
				} else if (old == null || old.getOrDefault("create_time", "").compareTo(a.getOrDefault("create_time", "")) <= 0) {
					mine.put(id, a);
				}
			}
			X x = new X().open("bookmarks").leaf("result", "value", "100");
			for (Map<String, String> a : mine.values()) {
				Book b = s.books.get(a.get("book_id"));
				Chapter c = b.chapter(a.getOrDefault("chapter_id", ""));
				x.leaf("bookmark", "book_id", b.id, "chapter_id", c == null ? b.chapters.get(0).id : c.id, "mark_title", b.name,
						"mark_content", c == null ? b.chapters.get(0).title : c.title, "numchapter", b.chapters.size(), "param1",
						a.getOrDefault("param1", "0"), "param2", a.getOrDefault("param2", "0"), "create_time", a.getOrDefault("create_time",
								String.valueOf(now())), "percent", c == null ? "0" : String.valueOf((c.index - 1) * 100 / b.chapters.size()),
						"imgurl", img(b), "src", "", "copyright", "1");
			}
			return Res.xml(x.close("bookmarks"));
		}

		static Map<String, String> attrs(String s) {
			Map<String, String> a = new HashMap<>();
			Matcher m = Pattern.compile("([\\w]+)=['\"]([^'\"]*)['\"]").matcher(s);
			while (m.find()) {
				a.put(m.group(1), m.group(2));
			}
			return a;
		}

		Col addCol(String uid, String bookId, long time) {
			Col c = s.cols(uid).get(bookId);
			if (c == null) {
				c = new Col();
				c.colId = String.valueOf(++s.seq);
				c.bookId = bookId;
				c.time = time;
				s.cols(uid).put(bookId, c);
			}
			return c;
		}

		Res collection(Req r) {
			String uid = r.user(), action = r.p("action");
			if ("plus".equals(action)) {
				if (!s.books.containsKey(r.p("bookid"))) {
					return Res.xml(new X().open("Items").leaf("Item", "code", "101", "message", "书籍不存在").close("Items"));
				}
				Col c = addCol(uid, r.p("bookid"), now());
				return Res.xml(new X().open("Items").leaf("Item", "code", "100", "message", "收藏成功", "collection", "1", "ColId", c.colId)
						.close("Items"));
			}
			if ("minus".equals(action)) {
				s.cols(uid).values().removeIf(c -> c.colId.equals(r.p("col_id")));
				return Res.xml(new X().open("Items").leaf("Item", "code", "100", "message", "已取消收藏", "collection", "0").close("Items"));
			}
			String owner = r.p("bktOwner").isEmpty() ? uid : r.p("bktOwner");
			if (owner.equals(uid)) {
				Matcher m = Pattern.compile("<ColBook\\s([^>]*?)/?>").matcher(r.p("colbooks"));
				while (m.find()) {
					Map<String, String> a = attrs(m.group(1));
					String bid = a.getOrDefault("bid", "");
					if ("2".equals(a.get("flag"))) {
						s.cols(uid).remove(bid);
					} else if (s.books.containsKey(bid)) {
						long t = now();
						try {
							t = Long.parseLong(a.getOrDefault("time", ""));
						} catch (NumberFormatException e) {
						}
						addCol(uid, bid, t);
					}
				}
			}
			X x = new X().open("ColBooks");
			for (Col c : s.cols(owner).values()) {
				Book b = s.books.get(c.bookId);
				x.leaf("ColBook", "bookid", b.id, "copyright", "1", "bookname", b.name, "author", s.author(b), "booktype", s.category(b),
						"ColId", c.colId, "time", c.time, "imgUrl", img(b));
			}
			return Res.xml(x.close("ColBooks"));
		}

		Res feedback(Req r) {
			if ("fankui".equals(r.p("bbs"))) {
				Fb f = new Fb();
				f.time = now();
				f.contact = r.p("contact");
				f.content = r.p("content");
				f.reply = "";
				s.feedback.add(f);
				return Res.text("1");
			}
			X x = new X().open("Fankuis");
			List<Fb> list = new ArrayList<>(s.feedback);
			java.util.Collections.reverse(list);
			for (Fb f : list.subList(0, Math.min(list.size(), r.num("bbs_num", 10)))) {
				x.leaf("Fankui", "FankuiContact", f.contact, "FankuiInserttime", f.time, "FankuiContent", f.content, "FankuiReplytime",
						f.replyTime, "FankuiReply_content", f.reply);
			}
			return Res.xml(x.close("Fankuis"));
		}

		// ------------------------------------------------------------ zone and private messages

		User userOrStub(String uid) {
			User u = s.users.get(uid);
			if (u == null) {
				u = new User();
				u.id = uid;
				u.nickname = s.nick(uid);
				u.mobile = "";
				u.email = "";
				u.gender = "1";
				u.point = "0";
				u.birthday = "0";
			}
			return u;
		}

		Res zone(Req r) {
			String viewer = r.user(), owner = r.p("ownerId").isEmpty() ? viewer : r.p("ownerId");
			User u = userOrStub(owner);
			List<Post> msgs = new ArrayList<>();
			for (Post p : s.zoneMsgs) {
				if (p.target.equals(owner)) {
					msgs.add(0, p);
				}
			}
			int unread = 0;
			for (Post p : msgs) {
				if (p.time > u.readPlcAt) {
					unread++;
				}
			}
			int lists = 0;
			for (BookList l : s.bookLists) {
				if (l.userId.equals(owner)) {
					lists++;
				}
			}
			X x = new X().open("body");
			x.leaf("Zone", "uid", owner, "nickname", u.nickname, "gender", u.gender, "bookage", "1", "point", u.point, "urdMsgCount",
					owner.equals(viewer) ? unread : 0, "plcMsgSwitch", u.plcSwitch ? "1" : "0", "hasReported", "0", "address", u.address,
					"inGuestBlacklist", "0", "mobile", u.mobile, "email", u.email, "curday", now(), "birthday", u.birthday,
					"colBookCount", s.cols(owner).size(), "bookListCount", lists);
			x.leaf("UserInfo", "account", u.mobile, "email", u.email, "uid", owner, "nickname", u.nickname, "gender", u.gender,
					"birthday", u.birthday, "address", u.address, "age", "", "point", u.point, "imgurl", "", "check", "0", "act_open", "0",
					"act_down", "0", "mylooks", "0");
			if (r.yes("showZoneEntry")) {
				x.open("ZoneEntrys");
				Set<String> seen = new LinkedHashSet<>();
				for (Post p : msgs) {
					if (seen.add(p.userId)) {
						x.textA("ZoneEntry", p.text, "nickname", s.nick(p.userId), "time", p.time, "userId", p.userId);
					}
				}
				x.close("ZoneEntrys");
			}
			if (r.yes("showPlcMsg")) {
				int size = r.num("msgPageCount", 20), page = r.num("msgPageIndex", 1);
				x.open("PlcMsgs", "totalPage", pages(msgs.size(), size), "pageIndex", page, "switch", u.plcSwitch ? "1" : "0",
						"inOwnerBlacklist", "0");
				for (Post p : page(msgs, page, size)) {
					x.textA("PlcMsg", p.text, "msgId", p.id, "nickname", s.nick(p.userId), "userId", p.userId, "time", p.time);
				}
				x.close("PlcMsgs");
			}
			if (r.yes("readPlcMsg") && owner.equals(viewer) && s.users.containsKey(owner)) {
				u.readPlcAt = now();
			}
			return Res.xml(x.close("body"));
		}

		Res zoneAdd(Req r) {
			String owner = r.p("plcMsgUserId"), text = r.p("plcMsg");
			if (owner.isEmpty() || text.isEmpty()) {
				return info("0", "留言不能为空", null);
			}
			Post p = s.post(owner, r.user(), now(), text);
			p.replyId = r.p("replyId");
			s.zoneMsgs.add(p);
			return info("1", "留言成功", null);
		}

		Res zoneDel(Req r) {
			boolean gone = s.zoneMsgs.removeIf(p -> p.id.equals(r.p("plcMsgId")));
			return gone ? info("1", "删除成功", null) : info("0", "留言不存在", null);
		}

		Res zoneSwitch(Req r, String key) {
			boolean on = r.yes(key);
			User u = s.users.get(r.user());
			if (u != null) {
				if ("openTP".equals(key)) {
					u.tpSwitch = on;
				} else if ("openPteMsg".equals(key)) {
					u.pteSwitch = on;
				} else {
					u.plcSwitch = on;
				}
			}
			return info("1", "设置成功", on ? "1" : "0");
		}

		Res myBookLists(Req r) {
			String owner = r.p("bookListUserId").isEmpty() ? r.user() : r.p("bookListUserId");
			List<BookList> mine = new ArrayList<>();
			for (BookList l : s.bookLists) {
				if (l.userId.equals(owner)) {
					mine.add(l);
				}
			}
			X x = new X().open("MyBookLists", "count", mine.size());
			for (BookList l : mine) {
				x.leaf("MyBookList", "listId", l.id, "name", l.name, "desc", l.description, "size", l.bookIds.size());
			}
			return Res.xml(x.close("MyBookLists"));
		}

		Res letters(Req r) {
			String me = r.user(), other = r.p("ownerId");
			User u = userOrStub(me);
			X x = new X().open("body").leaf("serverinfo", "state", "200", "message", "ok");
			x.open("PteMsgInfos", "pteMsgSwitch", u.pteSwitch ? "1" : "0");
			if (r.yes("showPteMsgEntry")) {
				Map<String, Post> last = new LinkedHashMap<>();
				for (int i = s.letters.size() - 1; i >= 0; i--) {
					Post p = s.letters.get(i);
					String peer = p.userId.equals(me) ? p.target : p.target.equals(me) ? p.userId : null;
					if (peer != null && !last.containsKey(peer)) {
						last.put(peer, p);
					}
				}
				x.open("PteMsgEntrys", "count", last.size());
				for (Map.Entry<String, Post> e : last.entrySet()) {
					x.textA("PteMsgEntry", e.getValue().text, "userId", e.getKey(), "nickname", s.nick(e.getKey()), "time",
							e.getValue().time);
				}
				x.close("PteMsgEntrys");
			}
			if (r.yes("showPteMsg")) {
				List<Post> talk = new ArrayList<>();
				for (Post p : s.letters) {
					if ((p.userId.equals(me) && p.target.equals(other)) || (p.userId.equals(other) && p.target.equals(me))) {
						talk.add(0, p);
					}
				}
				int size = r.num("msgPageCount", 20), page = r.num("msgPageIndex", 1);
				x.open("PteMsgs", "totalPage", pages(talk.size(), size), "pageIndex", page, "inBlackList", "0", "guestName", s.nick(other));
				for (Post p : page(talk, page, size)) {
					x.textA("PteMsg", p.text, "msgId", p.id, "time", p.time, "from", p.userId);
				}
				x.close("PteMsgs");
			}
			return Res.xml(x.close("PteMsgInfos").close("body"));
		}

		Res letterSend(Req r) {
			String to = r.any("ownerId", "pteMsgUserId", "toUserId", "guestId"), text = r.any("pteMsg", "content", "msg", "message");
			if (to.isEmpty() || text.isEmpty()) {
				return info("0", "私信不能为空", null);
			}
			Post p = s.post(to, r.user(), now(), text);
			s.letters.add(p);
			return Res.xml(new X().open("body").leaf("Info", "id", "1", "msg", "发送成功", "msgId", p.id).close("body"));
		}

		Res letterDel(Req r) {
			String me = r.user(), peer = r.p("pteMsgUserId"), id = r.p("pteMsgId");
			s.letters.removeIf(p -> id.isEmpty() ? (p.userId.equals(me) && p.target.equals(peer)) || (p.userId.equals(peer) && p.target.equals(me))
					: p.id.equals(id));
			return info("1", "删除成功", null);
		}

		Res accountDetails(Req r) {
			User u = userOrStub(r.p("ownerId").isEmpty() ? r.user() : r.p("ownerId"));
			return Res.xml(new X().open("body").leaf("TPBinds", "switch", u.tpSwitch ? "1" : "0", "mobile", u.mobile, "email", u.email,
					"nickname", u.nickname, "gender", u.gender, "birthday", u.birthday, "curday", now(), "address", u.address).close("body"));
		}

		// ------------------------------------------------------------ account

		static String session(User u) {
			return "s" + Integer.toHexString((u.id + u.password).hashCode());
		}

		Res login(Req r) {
			String account = r.any("mobile", "account", "email", "loginAccount");
			String pwd = r.any("pwd", "password");
			User u = account.isEmpty() ? null : s.byAccount(account);
			X x = new X().open("Login");
			if (u == null) {
				x.leaf("items", "status", 102, "message", "账号不存在");
			} else if (!u.password.equals(pwd)) {
				x.leaf("items", "status", 101, "message", "密码错误");
			} else {
				x.leaf("items", "status", 100, "message", "登录成功", "userid", u.id, "nickname", u.nickname, "mobile", u.mobile, "email",
						u.email, "session", session(u), "lastimei", "-1", "lasttime", now());
			}
			return Res.xml(x.close("Login"));
		}

		Res memberLogin(Req r) {
			User u = userOrStub(r.user());
			return Res.xml(new X().open("body").leaf("Lottery", "userid", u.id, "session", s.users.containsKey(u.id) ? session(u) : "",
					"nickname", u.nickname, "gender", u.gender).close("body"));
		}

		Res changePwd(Req r) {
			User u = s.users.get(r.user());
			X x = new X().open("body");
			if (u == null || !u.password.equals(r.p("pwd_old"))) {
				x.leaf("item", "code", "101", "message", "原密码错误");
			} else if (r.p("pwd_new").isEmpty()) {
				x.leaf("item", "code", "102", "message", "新密码不能为空");
			} else {
				u.password = r.p("pwd_new");
				x.leaf("item", "code", "100", "message", "密码修改成功");
			}
			return Res.xml(x.close("body"));
		}

		Res bindEmail(Req r) {
			User u = s.users.get(r.user());
			String email = r.p("email");
			if (u == null || !email.contains("@")) {
				return Res.xml(new X().open("body").leaf("Item", "code", "101", "message", "邮箱或账号不正确").close("body"));
			}
			u.email = email;
			return Res.xml(new X().open("body").leaf("Item", "code", "100", "message", "已向 " + email + " 发送验证邮件", "userid", u.id,
					"email", email).close("body"));
		}

		/** Password back by e-mail (format chosen here for the missing PwdBackByEmailApp): item@code,message. */
		Res pwdBackByEmail(Req r) {
			User u = s.byAccount(r.any("email", "account"));
			return Res.xml(new X().open("body").leaf("item", "code", u == null ? "101" : "100", "message",
					u == null ? "该邮箱未绑定账号" : "找回密码的邮件已发送到 " + u.email).close("body"));
		}

		Res otherBind(Req r, String okCode) {
			return Res.xml(new X().open("body").leaf("Item", "code", okCode, "message", "绑定成功", "userid", r.user()).close("body"));
		}

		Res editInfo(Req r) {
			User u = s.users.get(r.user());
			if (u != null) {
				if (!r.p("nickname").isEmpty()) {
					u.nickname = r.p("nickname");
				}
				if (!r.p("gender").isEmpty()) {
					u.gender = r.p("gender");
				}
				if (!r.p("cityid").isEmpty()) {
					u.address = r.p("cityid");
				}
			}
			return Res.xml(new X().open("body").leaf("serverinfo", "state", u == null ? "201" : "200", "message", "ok")
					.leaf("item", "message", u == null ? "用户不存在" : "修改成功").close("body"));
		}

		Res register(Req r) {
			String account = r.any("mobile", "account", "email"), pwd = r.any("pwd", "password");
			if (account.isEmpty() || pwd.isEmpty()) {
				return serverInfo(201, "账号和密码不能为空");
			}
			if (s.byAccount(account) != null) {
				return serverInfo(202, "账号已存在");
			}
			User u = new User();
			u.id = String.valueOf(10000 + s.users.size() + 1);
			u.mobile = account.contains("@") ? "" : account;
			u.email = account.contains("@") ? account : "";
			u.password = pwd;
			u.nickname = r.p("nickname").isEmpty() ? "书友" + u.id : r.p("nickname");
			u.gender = "1";
			u.point = "0";
			u.birthday = "0";
			s.users.put(u.id, u);
			return Res.xml(new X().open("body").leaf("serverinfo", "state", "200", "message", "注册成功")
					.leaf("UserInfo", "userId", u.id, "nickName", u.nickname, "gender", u.gender, "session", session(u)).close("body"));
		}

		Res mobileBackPwd(Req r) {
			User u = s.byAccount(r.any("mobile", "account"));
			return Res.xml(new X().open("body").leaf("serverinfo", "state", u == null ? "201" : "200", "message",
					u == null ? "账号不存在" : "密码已通过短信发送").leaf("Item", "code", u == null ? "201" : "200", "message", "ok").close("body"));
		}

		Res userId(Req r) {
			User u = s.users.get(r.user());
			X x = new X().open("body").leaf("serverinfo", "state", "200", "message", "ok");
			if (u != null) {
				x.leaf("UserInfo", "userId", u.id, "nickName", u.nickname, "gender", u.gender, "balance", "0", "newUser", "0", "session",
						session(u));
			} else {
				x.leaf("UserInfo", "userId", GUEST, "nickName", "", "gender", "1", "balance", "0", "newUser", "1", "session", "");
			}
			return Res.xml(x.close("body"));
		}

		/** Account state by device: a known user_id is a member (grade 1), anyone else a guest (grade 2, unique 200). */
		Res imeiUser(Req r) {
			User u = s.users.get(r.user());
			X x = new X().open("body").leaf("serverinfo", "state", "200", "message", "ok");
			if (u != null) {
				x.leaf("Validate", "state", "1", "message", "ok", "grade", "1");
				x.leaf("UserInfo", "userId", u.id, "nickName", u.nickname, "gender", u.gender, "session", session(u));
				x.leaf("Wallet", "balance", "0");
				if (!u.mobile.isEmpty()) {
					x.leaf("Bind", "type", "1", "account", u.mobile);
				}
				if (!u.email.isEmpty()) {
					x.leaf("Bind", "type", "2", "account", u.email);
				}
			} else {
				x.leaf("Unique", "state", "200", "message", "ok").leaf("Validate", "state", "0", "message", "", "grade", "2");
				x.leaf("UserInfo", "userId", GUEST, "nickName", "", "gender", "1", "session", "");
			}
			return Res.xml(x.close("body"));
		}

		// ------------------------------------------------------------ app config, offer wall

		/** Whether appinfo offers a version newer than the app's 131112 (set through /stub/update-offer). */
		volatile boolean newerVersion;

		/** Chapter errors reported while it runs (read through /stub/chapter-errors). */
		final List<String> chapterErrors = new ArrayList<>();

		Res appInfo(Req r) {
			String type = r.p("req_type");
			X x = new X().open("infos");
			if (!"is_ofw_open".equals(type)) {
				String v = newerVersion ? "131220" : "131112", intro = newerVersion ? "新版131220：书架更快，阅读更稳" : "当前已是最新版本";
				x.leaf("update", "version", v, "url", "http://app.appstore.example/android/app.apk", "intro", intro,
						"version2", v, "url2", "http://app.appstore.example/android/app.apk", "intro2", intro, "showWeb", "0");
			}
			x.leaf("offerwall", "status", "0", "version_code", "1");
			if (type.isEmpty()) {
				x.leaf("cdncontrol", "status", "1").leaf("statisticcontrol", "limit", "50").leaf("bookbaglimit", "vip", s.bagLimit[0], "guest", s.bagLimit[1]);
				// standby servers: per group three servers (main, retry 1, retry 2), each "api_api2_account_api3"
				x.open("serverlist");
				for (String[] g : new String[][] {
						{ "api.novelreader.example_api2.novelreader.example_account.novelreader.example_api3.novelreader.example",
								"api.mirror.example_api2.mirror.example_account.novelreader.example_api3.mirror.example",
								"api4.novelreader.example_api2.novelreader.example_account.novelreader.example_api3.novelreader.example" },
						{ "api4.novelreader.example_api2.mirror.example_account.novelreader.example_api3.mirror.example",
								"api.novelreader.example_api2.novelreader.example_account.novelreader.example_api3.novelreader.example",
								"api.mirror.example_api2.mirror.example_account.novelreader.example_api3.mirror.example" } }) {
					x.open("group");
					for (String server : g) {
						x.leaf("server", "domain", server);
					}
					x.close("group");
				}
				x.close("serverlist");
			}
			return Res.xml(x.close("infos"));
		}

		/** A small package: a zip with a manifest entry, standing for the new version's apk. */
		static byte[] apk() throws IOException {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
				zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
				zip.write("<manifest package=\"com.norveza.controller\" android:versionCode=\"131220\"/>".getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			return bytes.toByteArray();
		}

		Res offerWall(Req r) {
			int size = r.num("pagesize", 30);
			X x = new X().open("offerwall", "linesize", "3", "topsize", "0", "pagecount", pages(s.apps.size(), size));
			for (String[] a : page(s.apps, r.num("pageindex", 1), size)) {
				x.leaf("item", "itemid", a[0], "img", BASE + "/cover/app" + a[0] + ".png", "intro", a[2], "name", a[1], "url",
						"http://app.appstore.example/android/ofwview.php?id=" + a[0], "size", a[3], "packagename", a[4], "versioncode", a[5],
						"groom", "1");
			}
			return Res.xml(x.close("offerwall"));
		}

		Res offerWallItem(Req r) {
			for (String[] a : s.apps) {
				if (a[0].equals(r.p("id"))) {
					return Res.xml(new X().open("offerwall").leaf("item", "name", a[1], "versionname", "1." + a[5], "groom", "1", "img",
							BASE + "/cover/app" + a[0] + ".png", "intro", a[2], "size", a[3], "updatetime", day(1381507200), "system",
							"Android 2.2+", "brief", a[2], "versioncode", a[5], "url", "http://app.appstore.example/android/ofwview.php?id="
									+ a[0]).leaf("image", "url", BASE + "/cover/app" + a[0] + "-1.png").close("offerwall"));
				}
			}
			return Res.xml(new X().leaf("offerwall"));
		}

		// ------------------------------------------------------------ the other api (reading.example)

		/** A book as the other api's lists give it: attributes and BookName, Author, BookType, Description children. */
		void book2(X x, Book b) {
			x.open("Book", "bookId", b.id, "imgUrl", img(b), "hide", "N", "cr_cover_isopen", "1", "discount", "");
			x.text("BookName", b.name).text("Author", s.author(b)).text("BookType", s.category(b)).text("Description", b.intro);
			x.close("Book");
		}

		Res books2(Req r, Predicate<Book> filter) {
			int size = r.num("pageSize", 20);
			List<Book> all = s.bookList(filter, order("clickrank"));
			X x = new X().open("Books", "pageCount", pages(all.size(), size), "totalCount", all.size());
			for (Book b : page(all, r.num("pageIndex", 1), size)) {
				book2(x, b);
			}
			return Res.xml(x.close("Books"));
		}

		Res column(Req r) {
			int size = r.num("pageSize", 20);
			List<Book> all = s.bookList(b -> true, order(r.p("columnId").equals("2") ? "newbook" : "clickrank"));
			X x = new X().open("Column");
			if ("2".equals(r.p("columnType"))) {
				for (BookList l : s.bookLists) {
					x.leaf("Topic", "topicId", l.id, "topicName", l.name, "imgUrl", img(s.books.get(l.bookIds.get(0))), "color", "#3a7bd5");
				}
			}
			x.open("Books", "columnId", r.p("columnId"), "title", "精品推荐", "pageCount", pages(all.size(), size), "totalCount", all.size(),
					"color", "#3a7bd5");
			for (Book b : page(all, r.num("pageIndex", 1), size)) {
				book2(x, b);
			}
			return Res.xml(x.close("Books").close("Column"));
		}

		Res category2() {
			X x = new X().open("Categorys").open("Category", "title", "分类", "imgUrl", BASE + "/cover/category.png");
			for (Map.Entry<String, String> e : s.categories.entrySet()) {
				if (!"-1".equals(e.getKey())) {
					x.leaf("Item", "name", e.getValue(), "id", e.getKey());
				}
			}
			return Res.xml(x.close("Category").close("Categorys"));
		}

		Res rank2(Req r) {
			String rank = r.p("rankId"), cat = r.any("category", "categoryId");
			int size = r.num("pageSize", 20);
			List<Book> all = s.bookList(b -> cat.isEmpty() || cat.equals(b.category), order(rank.equals("2") ? "newupdate" : "clickrank"));
			X x = new X().open("Books", "rankId", rank, "category", cat, "pageCount", pages(all.size(), size), "totalCount", all.size());
			for (Book b : page(all, r.num("pageIndex", 1), size)) {
				book2(x, b);
			}
			return Res.xml(x.close("Books"));
		}

		Res ranking(Req r) {
			X x = new X().open("Rank");
			for (Book b : s.bookList(b -> true, order("clickrank"))) {
				x.open("Book", "bookId", b.id, "imgUrl", img(b)).text("BookName", b.name).text("Author", s.author(b))
						.text("BookType", s.category(b)).text("NewChapter", b.last().title).text("BookDesc", b.intro).close("Book");
			}
			return Res.xml(x.close("Rank"));
		}

		Res hotRecommend() {
			X x = new X().open("Search").open("KeyWords");
			for (String t : s.tags.values()) {
				x.leaf("KeyWord", "keyWordname", t);
			}
			x.close("KeyWords").open("Books");
			for (Book b : s.bookList(b -> true, order("clickrank"))) {
				book2(x, b);
			}
			return Res.xml(x.close("Books").close("Search"));
		}

		Res bookDetail(Req r) {
			Book b = book(r);
			if (b == null) {
				return null;
			}
			Chapter last = b.last();
			X x = new X().open("Book", "hide", "N", "cr_cover_isopen", "1", "cr_read_isopen", "1", "payMode", "0", "paid", "1",
					"collected", s.cols(r.user()).containsKey(b.id) ? "1" : "0");
			x.text("BookId", b.id).text("BookName", b.name).textA("Author", s.author(b), "authorId", b.authorId);
			x.textA("BookType", s.category(b), "typeId", b.category).text("BookState", b.status).text("Words", b.words());
			x.text("ChapterCount", b.chapters.size()).text("FirstChapterId", b.chapters.get(0).id).text("ImageUrl", img(b));
			x.text("Price", "0").text("Description", b.intro).text("MaxOid", b.chapters.size()).open("Tags");
			for (String t : b.tags) {
				x.leaf("Tag", "keyWordId", t, "keyWordName", s.tags.get(t));
			}
			x.close("Tags").open("NewChapter").text("ChapterId", last.id).text("ChapterName", last.title).text("UpdateTime", day(b.updated))
					.close("NewChapter").open("OtherBooks");
			for (Book o : s.bookList(o -> !o.id.equals(b.id), order("clickrank"))) {
				x.open("OtherBook", "bookId", o.id, "imgUrl", img(o), "hide", "N", "cr_cover_isopen", "1", "cr_read_isopen", "1");
				x.text("OBookName", o.name).text("OAuthor", s.author(o)).text("OBookType", s.category(o)).text("ODescription", o.intro)
						.close("OtherBook");
			}
			return Res.xml(x.close("OtherBooks").close("Book"));
		}

		Res userInfo2(Req r) {
			User u = s.users.get(r.user());
			X x = new X().open("body").leaf("serverInfo", "state", "200", "message", "ok");
			x.leaf("userInfo", "state", u == null ? "201" : "200", "message", u == null ? "用户不存在" : "ok", "bookAge", "1", "userPoint",
					u == null ? "0" : u.point);
			return Res.xml(x.close("body"));
		}

		Res bookMarks2(Req r) {
			X x = new X().open("Body").leaf("Result", "code", "200", "message", String.valueOf(now())).open("BookMarks");
			for (Map<String, String> a : s.marks.getOrDefault(r.user(), new HashMap<>()).values()) {
				Book b = s.books.get(a.get("book_id"));
				Chapter c = b.chapter(a.getOrDefault("chapter_id", ""));
				x.leaf("BookMark", "source", "1", "bookId", b.id, "sourceId", "", "chapterId", c == null ? b.chapters.get(0).id : c.id,
						"bookName", b.name, "chapterName", c == null ? b.chapters.get(0).title : c.title, "author", s.author(b), "imgUrl",
						img(b), "numchapter", b.chapters.size(), "param1", a.getOrDefault("param1", "0"), "param2",
						a.getOrDefault("param2", "0"), "percent", "0", "cr_cover_isopen", "1", "updateTime", a.getOrDefault("create_time", ""));
			}
			return Res.xml(x.close("BookMarks").close("Body"));
		}

		/** Books that have more chapters than the client knows of (ids and counts "_"-separated). */
		Res updateList(Req r, String countsKey) {
			String[] ids = r.p("bookIds").split("_"), counts = r.p(countsKey).split("_");
			X x = new X().open("Books");
			for (int i = 0; i < ids.length; i++) {
				Book b = s.books.get(ids[i].trim());
				int known = 0;
				try {
					known = Integer.parseInt(i < counts.length ? counts[i].trim() : "0");
				} catch (NumberFormatException e) {
				}
				if (b != null && b.chapters.size() > known) {
					x.leaf("Book", "bookId", b.id, "bookName", b.name, "sourceId", "", "maxOid", b.chapters.size(), "maxCid", b.last().id,
							"updateTime", b.updated, "updateType", "1");
				}
			}
			return Res.xml(x.close("Books"));
		}

		Res bagInfo(Req r) {
			Book b = book(r);
			X x = new X().open("body");
			if (b == null) {
				x.leaf("serverInfo", "state", "404", "message", "书籍不存在");
			} else {
				x.leaf("serverInfo", "state", "200", "message", "ok");
				x.leaf("bagInfo", "state", "200", "message", "ok", "cdnUrl", BASE + "/bag/" + b.id + ".zip", "threadCount", "2");
			}
			return Res.xml(x.close("body"));
		}

		Res feedback2(Req r) {
			if (!r.p("content").isEmpty()) {
				Fb f = new Fb();
				f.time = now();
				f.contact = r.p("contact").isEmpty() ? r.user() : r.p("contact");
				f.content = r.p("content");
				f.reply = "";
				s.feedback.add(f);
			}
			List<Fb> list = new ArrayList<>(s.feedback);
			java.util.Collections.reverse(list);
			X x = new X().open("FeedBacks", "code", "200", "message", "ok", "totalCount", list.size());
			for (Fb f : page(list, r.num("pageIndex", 1), 20)) {
				x.leaf("FeedBack", "id", f.time, "content", URLEncoder.encode(f.content, StandardCharsets.UTF_8), "reply",
						URLEncoder.encode(f.reply, StandardCharsets.UTF_8), "time", f.time);
			}
			return Res.xml(x.close("FeedBacks"));
		}

		Res collect2(Req r) {
			String uid = r.user(), action = r.p("action").toLowerCase(Locale.ROOT), bid = r.any("bookId", "bookid");
			if (action.contains("add") || action.contains("plus")) {
				if (s.books.containsKey(bid)) {
					addCol(uid, bid, now());
				}
			} else if (action.contains("del") || action.contains("minus") || action.contains("remove")) {
				s.cols(uid).remove(bid);
			}
			return Res.xml(new X().open("body").leaf("Result", "state", "200", "message", "ok", "collected",
					s.cols(uid).containsKey(bid) ? "1" : "0").close("body"));
		}

		// ------------------------------------------------------------ web pages

		Res page(Req r) {
			Book b = book(r);
			if (b != null) {
				StringBuilder h = new StringBuilder("<p>" + X.esc(s.author(b)) + "</p><p>" + X.esc(b.intro) + "</p>");
				Chapter c = b.chapter(r.any("chapterid", "chapterId"));
				if (c != null) {
					h.append("<h4>").append(X.esc(c.title)).append("</h4>");
					for (String p : c.paragraphs) {
						h.append("<p>").append(X.esc(p)).append("</p>");
					}
				} else {
					for (Chapter ch : b.chapters) {
						h.append("<p><a href=\"/view.php?bid=").append(b.id).append("&amp;chapterid=").append(ch.id).append("\">")
								.append(X.esc(ch.title)).append("</a></p>");
					}
				}
				return Res.html(b.name, h.toString());
			}
			StringBuilder h = new StringBuilder();
			String key = r.p("keyword");
			for (Book o : key.isEmpty() ? s.bookList(o -> true, order("clickrank")) : matchBooks(key)) {
				h.append("<p><a href=\"/i.php?bid=").append(o.id).append("\">").append(X.esc(o.name)).append("</a> ")
						.append(X.esc(s.author(o))).append("</p>");
			}
			for (String n : s.notices) {
				h.append("<p>").append(X.esc(n)).append("</p>");
			}
			return Res.html("书库", h.toString());
		}
	}
}
