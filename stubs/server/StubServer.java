/*
 * StubServer: a stand-in for the app's remote server (news feeds, article pages, car library,
 * car pictures, dealer prices and images), written for this project. It is not the real
 * server and holds none of its data.
 *
 * Run from the repo root:  java stubs/server/StubServer.java <keystore.p12> <password>
 * It listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https, key from the PKCS12 keystore),
 * loads the small data set in stubs/server/data/ (tab-separated text) and computes every
 * answer from the request path and query over that data. The Host header is ignored.
 * Prints "stub server ready" once both ports listen; runs until killed.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	/** 图片地址前缀（车库图片） */
	static final String CAR_IMG = "http://car.autohub.example/img/";

	/** 新闻列表每条的字段，顺序即输出顺序；updatetime 由 age_min 计算，level 为整数 */
	static final String[] NEWS_KEYS = { "title", "artid", "shorttitle", "descr", "source", "view", "url",
			"videourl", "image", "updatetime", "litpic2", "litpic3", "vurl", "keywords", "author", "hits", "level" };

	static final Pattern NEWS_LIST = Pattern.compile("/make/json/([a-z]+)/(page-1|banner)\\.json");
	static final Pattern ARTICLE = Pattern.compile("/make/html/([0-9A-Za-z_]+)\\.html");
	static final Pattern IMAGE = Pattern.compile("/img/([0-9A-Za-z_.-]+)\\.png");

	static List<String> mCategories;
	static List<Map<String, String>> mNews, mBrands, mSeries, mCars, mParams, mPictures, mDealers;

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		File dir = dataDir();
		mCategories = new ArrayList<String>();
		for (String line : Files.readAllLines(new File(dir, "categories.txt").toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.length() > 0 && !line.startsWith("#")) {
				mCategories.add(line);
			}
		}
		mNews = loadTsv(new File(dir, "news.tsv"));
		mBrands = loadTsv(new File(dir, "brands.tsv"));
		mSeries = loadTsv(new File(dir, "series.tsv"));
		mCars = loadTsv(new File(dir, "cars.tsv"));
		mParams = loadTsv(new File(dir, "params.tsv"));
		mPictures = loadTsv(new File(dir, "pictures.tsv"));
		mDealers = loadTsv(new File(dir, "dealers.tsv"));

		char[] password = args[1].toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(args[0]);
		try {
			keyStore.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(kmf.getKeyManagers(), null, null);

		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		};
		ExecutorService pool = Executors.newFixedThreadPool(4);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", handler);
		http.setExecutor(pool);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		https.createContext("/", handler);
		https.setExecutor(pool);
		http.start();
		https.start();
		System.out.println("stub server ready");
		System.out.flush();
	}

	/** 数据目录：仓库根目录下的 stubs/server/data，否则源文件旁的 data */
	static File dataDir() {
		File dir = new File("stubs/server/data");
		if (dir.isDirectory()) {
			return dir;
		}
		String command = System.getProperty("sun.java.command", "");
		for (String part : command.split(" ")) {
			if (part.endsWith("StubServer.java")) {
				File parent = new File(part).getAbsoluteFile().getParentFile();
				return new File(parent, "data");
			}
		}
		return new File("data");
	}

	/** 读取制表符分隔的文件：# 开头为注释，第一行为表头 */
	static List<Map<String, String>> loadTsv(File file) throws IOException {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		String[] header = null;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			if (header == null) {
				header = cells;
				continue;
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < header.length; i++) {
				row.put(header[i], i < cells.length ? cells[i] : "");
			}
			rows.add(row);
		}
		return rows;
	}

	/** 处理一个请求 */
	static void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			Object body = null;
			String type = "application/json; charset=utf-8";
			Matcher m;
			if ((m = NEWS_LIST.matcher(path)).matches()) {
				if (mCategories.contains(m.group(1))) {
					body = newsList(m.group(1));
				}
			} else if (path.equals("/app/newcar.json")) {
				body = newsList("newcar");
			} else if ((m = ARTICLE.matcher(path)).matches()) {
				body = article(m.group(1));
				type = "text/html; charset=utf-8";
			} else if (path.equals("/api/car_library_interface.php")) {
				body = carLibrary(query);
			} else if (path.equals("/api/car_picture_interface.php")) {
				body = pictures(query);
			} else if (path.equals("/interface/car_saleman_price_interface.php")) {
				body = dealers(query);
			} else if ((m = IMAGE.matcher(path)).matches()) {
				body = png(m.group(1));
				type = "image/png";
			}

			byte[] bytes;
			int code = 200;
			if (body == null) {
				code = 404;
				type = "text/plain; charset=utf-8";
				bytes = "not found".getBytes(StandardCharsets.UTF_8);
			} else if (body instanceof byte[]) {
				bytes = (byte[]) body;
			} else if (body instanceof String) {
				bytes = ((String) body).getBytes(StandardCharsets.UTF_8);
			} else {
				StringBuilder sb = new StringBuilder();
				writeJson(sb, body);
				bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			boolean head = "HEAD".equals(exchange.getRequestMethod());
			exchange.sendResponseHeaders(code, head ? -1 : bytes.length);
			if (!head) {
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (IOException ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	static Map<String, String> parseQuery(String raw) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (raw == null) {
			return query;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return query;
	}

	static String get(Map<String, String> query, String key) {
		String value = query.get(key);
		return value == null ? "" : value;
	}

	// ---------------------------------------------------------------- 新闻

	/** 栏目新闻，按发布时间从新到旧 */
	static List<Map<String, String>> newsOf(String category) {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : mNews) {
			if (row.get("cat").equals(category)) {
				items.add(row);
			}
		}
		Collections.sort(items, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Long.compare(Long.parseLong(a.get("age_min")), Long.parseLong(b.get("age_min")));
			}
		});
		return items;
	}

	/** 发布时间：当前时间减去 age_min 分钟 */
	static String updateTime(Map<String, String> row) {
		long time = System.currentTimeMillis() - Long.parseLong(row.get("age_min")) * 60000L;
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	static Map<String, Object> newsList(String category) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> row : newsOf(category)) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			for (String key : NEWS_KEYS) {
				if (key.equals("updatetime")) {
					item.put(key, updateTime(row));
				} else if (key.equals("level")) {
					String level = row.get("level");
					item.put(key, Integer.valueOf(level == null || level.length() == 0 ? "0" : level));
				} else {
					String value = row.get(key);
					item.put(key, value == null ? "" : value);
				}
			}
			list.add(item);
		}
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("item_list", list);
		return result;
	}

	/** 文章正文的 HTML 片段 */
	static String article(String artid) {
		for (Map<String, String> row : mNews) {
			if (!row.get("artid").equals(artid)) {
				continue;
			}
			StringBuilder sb = new StringBuilder();
			sb.append("<div class=\"article\">\n");
			sb.append("<h1 style=\"font-size:20px;line-height:28px\">").append(html(row.get("title"))).append("</h1>\n");
			sb.append("<p class=\"info\" style=\"color:#888888;font-size:12px\">").append(html(row.get("source")))
					.append(" ").append(html(row.get("author"))).append(" ").append(updateTime(row)).append("</p>\n");
			if (row.get("image").length() > 0) {
				sb.append("<p><img src=\"").append(html(row.get("image"))).append("\" style=\"width:100%\"/></p>\n");
			}
			for (String paragraph : row.get("body").split("\\|")) {
				sb.append("<p style=\"text-indent:2em\">").append(html(paragraph)).append("</p>\n");
			}
			sb.append("</div>\n");
			return sb.toString();
		}
		return null;
	}

	static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---------------------------------------------------------------- 车库

	static Object carLibrary(Map<String, String> query) {
		String t = get(query, "t");
		if (t.equals("brand")) {
			return brands();
		} else if (t.equals("series")) {
			return seriesOfBrand(get(query, "bid"));
		} else if (t.equals("series_detail")) {
			return seriesDetail(get(query, "sid"));
		} else if (t.equals("car")) {
			return carsOfSeries(get(query, "sid"));
		} else if (t.equals("detail")) {
			return carParams(get(query, "cid"));
		}
		return null;
	}

	static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
		for (Map<String, String> row : rows) {
			if (row.get(key).equals(value)) {
				return row;
			}
		}
		return null;
	}

	static List<Map<String, String>> filter(List<Map<String, String>> rows, String key, String value) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows) {
			if (row.get(key).equals(value)) {
				result.add(row);
			}
		}
		return result;
	}

	static Map<String, Object> pick(Map<String, String> row, String... keys) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		for (String key : keys) {
			item.put(key, row.get(key));
		}
		return item;
	}

	/** 品牌按首字母分组，字母升序，非字母（#）在最后 */
	static Map<String, List<Object>> brands() {
		Map<String, List<Object>> groups = new TreeMap<String, List<Object>>(new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				boolean la = a.matches("[A-Z]");
				boolean lb = b.matches("[A-Z]");
				if (la != lb) {
					return la ? -1 : 1;
				}
				return a.compareTo(b);
			}
		});
		for (Map<String, String> row : mBrands) {
			List<Object> group = groups.get(row.get("Py1"));
			if (group == null) {
				group = new ArrayList<Object>();
				groups.put(row.get("Py1"), group);
			}
			group.add(pick(row, "BrandID", "BrandName", "Desc", "Py1", "img"));
		}
		return groups;
	}

	static String brandName(String brandId) {
		Map<String, String> brand = find(mBrands, "BrandID", brandId);
		return brand == null ? "" : brand.get("BrandName");
	}

	/** 车系价格：该车系车型指导价的最低到最高 */
	static String seriesPrice(String seriesId) {
		String low = null;
		String high = null;
		for (Map<String, String> car : filter(mCars, "SeriesID", seriesId)) {
			String price = car.get("JG");
			if (low == null || Double.parseDouble(price) < Double.parseDouble(low)) {
				low = price;
			}
			if (high == null || Double.parseDouble(price) > Double.parseDouble(high)) {
				high = price;
			}
		}
		if (low == null) {
			return "暂无报价";
		}
		return low.equals(high) ? low + "万" : low + "-" + high + "万";
	}

	static List<Object> seriesOfBrand(String brandId) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> row : filter(mSeries, "BrandID", brandId)) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("SeriesID", row.get("SeriesID"));
			item.put("SeriesName", row.get("SeriesName"));
			item.put("BrandName", brandName(brandId));
			item.put("Price", seriesPrice(row.get("SeriesID")));
			item.put("img", row.get("img"));
			list.add(item);
		}
		return list;
	}

	static Map<String, Object> seriesDetail(String seriesId) {
		Map<String, String> row = find(mSeries, "SeriesID", seriesId);
		if (row == null) {
			return null;
		}
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("SeriesID", row.get("SeriesID"));
		item.put("SeriesName", row.get("SeriesName"));
		item.put("BrandID", row.get("BrandID"));
		item.put("BrandName", brandName(row.get("BrandID")));
		item.put("JB", row.get("JB"));
		item.put("Pailiang", row.get("Pailiang"));
		item.put("Youhao", row.get("Youhao"));
		item.put("Chicun", row.get("Chicun"));
		item.put("Price", seriesPrice(seriesId));
		item.put("Desc", row.get("Desc"));
		item.put("img", row.get("img"));
		item.put("pl_count", row.get("pl_count"));
		return item;
	}

	static List<Object> carsOfSeries(String seriesId) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> row : filter(mCars, "SeriesID", seriesId)) {
			list.add(pick(row, "SeriesID", "CarID", "CarFullName", "JB2", "JB3", "JB5", "JB8", "JG", "img"));
		}
		return list;
	}

	/** 车型参数：参数名到值的平面对象，留空的参数不输出 */
	static Map<String, Object> carParams(String carId) {
		Map<String, String> row = find(mParams, "CarID", carId);
		if (row == null) {
			return null;
		}
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, String> entry : row.entrySet()) {
			if (!entry.getKey().equals("CarID") && entry.getValue().length() > 0) {
				item.put(entry.getKey(), entry.getValue());
			}
		}
		return item;
	}

	// ---------------------------------------------------------------- 图片、报价

	static List<Object> pictures(Map<String, String> query) {
		int limit = Integer.MAX_VALUE;
		if (get(query, "limit").length() > 0) {
			limit = Integer.parseInt(get(query, "limit"));
		}
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> row : mPictures) {
			if (list.size() >= limit) {
				break;
			}
			if (row.get("t").equals(get(query, "t")) && row.get("id").equals(get(query, "id"))) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("LmUrl", CAR_IMG + row.get("name") + "_m.png");
				item.put("LbUrl", CAR_IMG + row.get("name") + "_b.png");
				item.put("Ls5Url", CAR_IMG + row.get("name") + "_s5.png");
				item.put("Picname", row.get("Picname"));
				list.add(item);
			}
		}
		return list;
	}

	/** 经销商报价：按车型；按车系时每家经销商取该车系的最低报价 */
	static List<Object> dealers(Map<String, String> query) {
		List<Map<String, String>> rows;
		if (query.containsKey("carid")) {
			rows = filter(mDealers, "CarID", get(query, "carid"));
		} else if (query.containsKey("seriesid")) {
			Map<String, Map<String, String>> lowest = new LinkedHashMap<String, Map<String, String>>();
			for (Map<String, String> car : filter(mCars, "SeriesID", get(query, "seriesid"))) {
				for (Map<String, String> row : filter(mDealers, "CarID", car.get("CarID"))) {
					Map<String, String> old = lowest.get(row.get("fullcompanyname"));
					if (old == null || Double.parseDouble(row.get("basic_price")) < Double.parseDouble(old.get("basic_price"))) {
						lowest.put(row.get("fullcompanyname"), row);
					}
				}
			}
			rows = new ArrayList<Map<String, String>>(lowest.values());
		} else {
			return null;
		}
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> row : rows) {
			list.add(pick(row, "basic_price", "fullcompanyname", "address", "telphone"));
		}
		return list;
	}

	/** 一种颜色的 PNG，颜色由图片名决定 */
	static byte[] png(String name) throws IOException {
		int hash = name.hashCode();
		float hue = (hash & 0xffff) / 65536f;
		float saturation = 0.35f + ((hash >>> 16) & 0xff) / 255f * 0.4f;
		Color color = Color.getHSBColor(hue, saturation, 0.85f);
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- JSON

	@SuppressWarnings("unchecked")
	static void writeJson(StringBuilder sb, Object value) {
		if (value instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				writeString(sb, entry.getKey());
				sb.append(':');
				writeJson(sb, entry.getValue());
			}
			sb.append('}');
		} else if (value instanceof List) {
			sb.append('[');
			boolean first = true;
			for (Object element : (List<Object>) value) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				writeJson(sb, element);
			}
			sb.append(']');
		} else if (value instanceof Number) {
			sb.append(value);
		} else {
			writeString(sb, value == null ? "" : value.toString());
		}
	}

	static void writeString(StringBuilder sb, String text) {
		sb.append('"');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append('"');
	}
}
