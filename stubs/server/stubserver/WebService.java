// Stand-in for the app's web service under /smart/android/ (the real one can't be had), as
// /work/shared/SERVER.md describes it: every reply is computed from data held in memory, seeded at
// start, and routed by path whatever the host.
// start(port) also points this JVM at it: it sets http.proxyHost=127.0.0.1, http.proxyPort=<port>
// and an empty http.nonProxyHosts, so every http:// request (any host) arrives here; https://
// ones too when the JVM runs with -Djava.protocol.handler.pkgs=stubserver (stubserver.https.Handler).
// Mails it would send (confirmation link, new password) and received feedback go to System.out.
// Seed logins: warga/tangsel123 (citizen), budi/budi12345 (citizen), pemkot/pemkot123 (official),
// baru/baru12345 (unconfirmed), diblokir/diblokir123 (blocked).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.StringJoiner;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class WebService {
	static final String BASE = "http://service.portal.example/smart/android/";
	static final DateTimeFormatter WAKTU = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter TGL = DateTimeFormatter.ofPattern("dd-MM-yyyy");
	static final DateTimeFormatter JAM = DateTimeFormatter.ofPattern("HH:mm");
	static final String[] HARI = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};

	static class User {
		String uid, name, namaLengkap, email, password, createdAt, alamat, telepon, state, idgcm = "", kode;
		boolean official;
	}

	static class Report {
		int id;
		String uid, kategori, kordinat, lokasi, kecamatan, keterangan;
		LocalDateTime tanggal;
		byte[] gambar;
		boolean verified;
		Set<String> likes = new HashSet<>();
	}

	static class Comment {
		int id, report;
		String uid, text;
		LocalDateTime time;
	}

	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, byte[]> avatars = new HashMap<>();
	private final List<Report> reports = new ArrayList<>();
	private final List<Comment> comments = new ArrayList<>();
	private final Map<String, List<String>> pages = new LinkedHashMap<>();
	private final List<String> feedback = new ArrayList<>();
	private final Random random = new Random();
	private int warna;
	private HttpServer server;

	/** Starts a seeded service on the port (0: a free one) and points this JVM's http proxy at it. */
	public static WebService start(int port) throws IOException {
		// Each start seeds a new store held only in this process, so registrations, password
		// changes, likes, comments and uploads last only until the JVM ends, not as data kept by a
		// running server.
		WebService ws = new WebService();
		ws.seed();
		ws.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		ws.server.createContext("/", ws::handle);
		ws.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(ws.port()));
		System.setProperty("http.nonProxyHosts", "");
		return ws;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		WebService ws = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Web service stand-in on http://127.0.0.1:" + ws.port() + "/smart/android/");
	}

	// ---- access for tests

	/** A user's field by username or email: uid, name, nama_lengkap, email, password, created_at,
	 *  foto, alamat, telepon, state, official, idgcm; null for an unknown user or field. */
	public synchronized String userField(String name, String field) {
		// Tests read the in-memory user here straight from this JVM, while a remote web service
		// shows its state only through its HTTP replies.
		User u = findUser(name);
		if (u == null)
			return null;
		Map<String, Object> m = profil(u);
		m.putAll(obj("uid", u.uid, "password", u.password, "state", u.state, "official", "" + u.official, "idgcm", u.idgcm));
		return (String) m.get(field);
	}

	/** The confirmation link mailed to an unconfirmed user; null when there is none. */
	public synchronized String confirmLink(String username) {
		User u = findUser(username);
		return u == null || u.kode == null ? null : BASE + "android_login_api/confirm.php?kode=" + u.kode;
	}

	public synchronized int reportCount() {
		return reports.size();
	}

	/** The report object as in the lists (status_favorite as seen by nobody), plus kecamatan and
	 *  terverifikasi ("1"/"0"); null when unknown. */
	public synchronized Map<String, String> report(String id) {
		Report r = findReport(id);
		if (r == null)
			return null;
		Map<String, String> m = new LinkedHashMap<>();
		laporan(r, "").forEach((k, x) -> m.put(k, (String) x));
		m.put("kecamatan", r.kecamatan);
		m.put("terverifikasi", r.verified ? "1" : "0");
		return m;
	}

	/** Adds an unverified report dated now by that user, with a new solid-colour image; returns its id. */
	public synchronized String addReport(String username, String kategori, String kordinat, String lokasi,
			String kecamatan, String keterangan) {
		// This adds a report in-process, without the HTTP upload a remote service would need.
		return "" + simpan(findUser(username), kategori, kordinat, lokasi, kecamatan, keterangan,
				gambar("jpg"), LocalDateTime.now(), false).id;
	}

	public synchronized List<String> feedback() {
		return new ArrayList<>(feedback);
	}

	// ---- HTTP

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/smart/android/", "");
		Map<String, String> p = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
		for (String s : ((query == null ? "" : query) + "&" + body).split("&")) {
			int i = s.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(s.substring(0, i), UTF_8), URLDecoder.decode(s.substring(i + 1), UTF_8));
		}
		Object out;
		synchronized (this) {
			out = route(path, p);
		}
		byte[] bytes = out instanceof byte[] ? (byte[]) out
				: (out == null ? "Not found" : out instanceof String ? (String) out : json(out)).getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? (path.endsWith(".png") ? "image/png" : "image/jpeg")
				: out instanceof Map ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
		ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private Object route(String path, Map<String, String> p) {
		switch (path) {
		case "android_login_api/": return akun(p);
		case "android_login_api/confirm.php": return konfirmasi(v(p, "kode"));
		case "upload_image/index.php": return daftarLaporan(p);
		case "upload_image/favorite_laporan.php": return favorite(p);
		case "upload_image/komentar.php": return komentar(p);
		case "upload_image/statistik.php": return statistik();
		case "upload_image/upload.php": return upload(p);
		case "inbox.json/statiskonten.php": return statisKonten(v(p, "judul"));
		}
		if (path.startsWith("upload_image/images/") && path.endsWith(".jpg")) {
			Report r = findReport(path.substring(20, path.length() - 4));
			return r == null ? null : r.gambar;
		}
		if (path.startsWith("images/avatar/") && path.endsWith(".png"))
			return avatars.get(path.substring(14, path.length() - 4));
		return null;
	}

	private Map<String, Object> akun(Map<String, String> p) {
		String tag = v(p, "tag");
		Map<String, Object> a = obj("tag", tag, "success", 0, "error", 0);
		User u = users.get(v(p, "uid"));
		switch (tag) {
		case "login":
			u = findUser(v(p, "username"));
			if (u == null || !u.password.equals(v(p, "password")))
				return gagal(a, 1, "Incorrect username or password");
			if (u.state.equals("unconfirmed"))
				return gagal(a, 2, "Account not confirmed");
			if (u.state.equals("blocked"))
				return gagal(a, 3, "Account blocked");
			u.idgcm = v(p, "idgcm");
			return profilAnswer(a, u);
		case "register":
			String name = v(p, "username"), email = v(p, "email");
			if (name.isEmpty() || v(p, "nama_lengkap").isEmpty() || email.isEmpty() || v(p, "password").isEmpty())
				return gagal(a, 1, "Required field missing");
			for (User x : users.values())
				if (x.name.equals(name) || x.email.equals(email))
					return gagal(a, 2, "User already existed");
			u = addUser(name, v(p, "nama_lengkap"), email, v(p, "password"), "unconfirmed", false, "", "");
			mail(email, "Konfirmasi akun", "Buka tautan berikut untuk mengaktifkan akun " + name + ": " + confirmLink(name));
			a.put("success", 1);
			return a;
		case "forgot_password":
			u = null;
			for (User x : users.values())
				if (x.email.equals(v(p, "email")))
					u = x;
			if (u == null)
				return gagal(a, 1, "Email not registered");
			u.password = String.format("%08d", random.nextInt(100_000_000));
			mail(u.email, "Password baru", "Password baru akun " + u.name + ": " + u.password);
			a.put("success", 1);
			return a;
		case "change_password":
			if (u == null || !u.password.equals(v(p, "passwordcurrent")))
				return gagal(a, 1, "Incorrect current password");
			u.password = v(p, "passwordnew");
			a.put("success", 1);
			return a;
		case "saran_kritik":
			String text = v(p, "saran_kritik");
			if (u == null || text.trim().isEmpty())
				return gagal(a, 1, "Saran Kritik not registered");
			feedback.add(text);
			System.out.println("[saran dan kritik] " + u.name + ": " + text);
			a.put("success", 1);
			return a;
		case "update_profile":
			if (u == null)
				return gagal(a, 1, "User not found");
			u.namaLengkap = v(p, "nama_lengkap");
			u.alamat = v(p, "alamat");
			u.telepon = v(p, "telepon");
			return profilAnswer(a, u);
		}
		return gagal(a, 1, "Unknown tag");
	}

	private String konfirmasi(String kode) {
		for (User u : users.values())
			if (kode.equals(u.kode)) {
				u.kode = null;
				u.state = "confirmed";
				return "Akun " + u.name + " sudah aktif. Silakan login.";
			}
		return null;
	}

	private Map<String, Object> daftarLaporan(Map<String, String> p) {
		String uid = v(p, "uid"), pelapor = v(p, "uid_pelapor"), act = v(p, "act");
		int limit = num(v(p, "limit"), 10), id = num(v(p, "id_laporan"), 0);
		List<Object> list = new ArrayList<>();
		for (int i = reports.size() - 1; i >= 0; i--) {
			Report r = reports.get(i);
			if (v(p, "kategori").equals("Official Post") && !users.get(r.uid).official
					|| v(p, "terverifikasi").equals("terverifikasi") && !r.verified
					|| !pelapor.isEmpty() && !r.uid.equals(pelapor)
					|| act.equals("new_update") && r.id <= id || act.equals("last_update") && r.id >= id)
				continue;
			if (!act.equals("new_update") && list.size() >= limit)
				break;
			list.add(laporan(r, uid));
		}
		int n = 0, m = 0;
		for (Report r : reports)
			if (!pelapor.isEmpty() && r.uid.equals(pelapor)) {
				n++;
				m += r.verified ? 1 : 0;
			}
		return obj("laporan", list, "count_laporan", List.of(obj("jmlh_laporan", "" + n, "jmlh_tervalidasi", "" + m)));
	}

	private Map<String, Object> favorite(Map<String, String> p) {
		Report r = findReport(v(p, "id_laporan"));
		String uid = v(p, "uid");
		if (r != null && v(p, "kat").equals("favorite"))
			r.likes.add(uid);
		if (r != null && v(p, "kat").equals("unfavorite"))
			r.likes.remove(uid);
		return obj("favorite_laporan", r == null ? List.of() : List.of(laporan(r, uid)));
	}

	private Map<String, Object> komentar(Map<String, String> p) {
		Report r = findReport(v(p, "id_laporan"));
		if (r == null)
			return obj("laporan", List.of(), "komentar_laporan", List.of());
		User u = users.get(v(p, "uid"));
		String isi = v(p, "isi_komentar");
		if (v(p, "act").equals("new_posting") && u != null && isi.length() >= 3 && isi.length() <= 300)
			tulis(r, u, isi, LocalDateTime.now());
		List<Comment> pilih = new ArrayList<>();
		int batas = p.containsKey("id_new_komentar") ? num(v(p, "id_new_komentar"), 0)
				: v(p, "act").equals("last_posting") ? num(v(p, "id_last_komentar"), Integer.MAX_VALUE) : Integer.MAX_VALUE;
		for (Comment c : comments)
			if (c.report == r.id && (p.containsKey("id_new_komentar") ? c.id > batas : c.id < batas))
				pilih.add(c);
		if (!p.containsKey("id_new_komentar"))
			pilih = pilih.subList(Math.max(0, pilih.size() - 10), pilih.size());
		List<Object> list = new ArrayList<>();
		for (Comment c : pilih) {
			User cu = users.get(c.uid);
			list.add(obj("id_tulisan_komentar", "" + c.id, "isi_komentar", c.text,
					"hari_komentar", HARI[c.time.getDayOfWeek().getValue() - 1], "tgl", c.time.format(TGL),
					"jam_komentar", c.time.format(JAM), "avatar_komentar", foto(cu), "nama_komentar", cu.namaLengkap));
		}
		return obj("laporan", List.of(laporan(r, v(p, "uid"))), "komentar_laporan", list);
	}

	private Map<String, Object> statistik() {
		Map<String, Integer> kat = new LinkedHashMap<>(), kec = new LinkedHashMap<>();
		for (Report r : reports) {
			kat.merge(r.kategori, 1, Integer::sum);
			kec.merge(r.kecamatan, 1, Integer::sum);
		}
		List<Object> a = new ArrayList<>(), b = new ArrayList<>();
		kat.forEach((k, n) -> a.add(obj("kategori_laporan", k, "jumlah_laporan", "" + n)));
		kec.forEach((k, n) -> b.add(obj("kecamatan", k, "jumlah_laporan_wilayah", "" + n)));
		return obj("statistik_kategori", a, "statistik_wilayah", b);
	}

	private Map<String, Object> statisKonten(String judul) {
		List<Object> list = new ArrayList<>();
		for (String para : pages.getOrDefault(judul, List.of()))
			list.add(obj("statis_konten", para));
		return obj("statis_konten", list);
	}

	private Map<String, Object> upload(Map<String, String> p) {
		User u = users.get(v(p, "uid"));
		if (u == null)
			return obj("success", 0, "error", 1, "error_msg", "Unknown user");
		for (String f : new String[] {"kategori_laporan", "kordinat_lokasi", "lokasi_kejadian", "kecamatan", "keterangan_laporan"})
			if (v(p, f).isEmpty())
				return obj("success", 0, "error", 1, "error_msg", "Field " + f + " is empty");
		byte[] img;
		try {
			img = Base64.getMimeDecoder().decode(v(p, "gambar"));
			if (ImageIO.read(new ByteArrayInputStream(img)) == null)
				img = null;
		} catch (IllegalArgumentException | IOException e) {
			img = null;
		}
		if (img == null)
			return obj("success", 0, "error", 1, "error_msg", "Image cannot be read");
		Report r = simpan(u, v(p, "kategori_laporan"), v(p, "kordinat_lokasi"), v(p, "lokasi_kejadian"),
				v(p, "kecamatan"), v(p, "keterangan_laporan"), img, LocalDateTime.now(), false);
		return obj("success", 1, "error", 0, "id_laporan", "" + r.id);
	}

	// ---- data helpers

	private Map<String, Object> laporan(Report r, String uid) {
		User u = users.get(r.uid);
		int n = 0;
		for (Comment c : comments)
			n += c.report == r.id ? 1 : 0;
		return obj("id_laporan", "" + r.id, "uid", r.uid, "nama_pelapor", u.name, "nama_lengkap_pelapor", u.namaLengkap,
				"foto_pelapor", foto(u), "gambar_laporan", BASE + "upload_image/images/" + r.id + ".jpg",
				"kategori_laporan", r.kategori, "kordinat_lokasi", r.kordinat, "lokasi_kejadian", r.lokasi,
				"keterangan_laporan", r.keterangan, "tanggal_upload_laporan", r.tanggal.format(WAKTU),
				"banyak_komentar_laporan", "" + n, "banyak_favorite_laporan", "" + r.likes.size(),
				"status_favorite", r.likes.contains(uid) ? "1" : "0");
	}

	private Map<String, Object> profil(User u) {
		return obj("name", u.name, "nama_lengkap", u.namaLengkap, "email", u.email, "created_at", u.createdAt,
				"foto", foto(u), "alamat", u.alamat, "telepon", u.telepon);
	}

	private Map<String, Object> profilAnswer(Map<String, Object> a, User u) {
		a.put("success", 1);
		a.put("uid", u.uid);
		a.put("user", profil(u));
		return a;
	}

	private static Map<String, Object> gagal(Map<String, Object> a, int error, String msg) {
		a.put("error", error);
		a.put("error_msg", msg);
		return a;
	}

	private static String foto(User u) {
		return BASE + "images/avatar/" + u.uid + ".png";
	}

	private User findUser(String nameOrEmail) {
		for (User u : users.values())
			if (u.name.equals(nameOrEmail) || u.email.equals(nameOrEmail))
				return u;
		return null;
	}

	private Report findReport(String id) {
		int n = num(id, 0);
		return n >= 1 && n <= reports.size() ? reports.get(n - 1) : null;
	}

	private User addUser(String name, String namaLengkap, String email, String password, String state,
			boolean official, String alamat, String telepon) {
		User u = new User();
		u.uid = "u" + (users.size() + 1);
		u.name = name;
		u.namaLengkap = namaLengkap;
		u.email = email;
		u.password = password;
		u.createdAt = LocalDateTime.now().format(WAKTU);
		u.state = state;
		u.official = official;
		u.alamat = alamat;
		u.telepon = telepon;
		u.kode = state.equals("unconfirmed") ? Long.toHexString(random.nextLong()) : null;
		users.put(u.uid, u);
		avatars.put(u.uid, gambar("png"));
		return u;
	}

	private Report simpan(User u, String kategori, String kordinat, String lokasi, String kecamatan,
			String keterangan, byte[] img, LocalDateTime t, boolean verified) {
		Report r = new Report();
		r.id = reports.size() + 1;
		r.uid = u.uid;
		r.kategori = kategori;
		r.kordinat = kordinat;
		r.lokasi = lokasi;
		r.kecamatan = kecamatan;
		r.keterangan = keterangan;
		r.gambar = img;
		r.tanggal = t;
		r.verified = verified;
		reports.add(r);
		return r;
	}

	private void tulis(Report r, User u, String text, LocalDateTime t) {
		Comment c = new Comment();
		c.id = comments.size() + 1;
		c.report = r.id;
		c.uid = u.uid;
		c.text = text;
		c.time = t;
		comments.add(c);
	}

	/** A 64x48 picture of one colour, a different colour each call. */
	private byte[] gambar(String format) {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[64 * 48];
		Arrays.fill(px, Color.HSBtoRGB(warna++ * 0.618f % 1, 0.6f, 0.9f));
		img.setRGB(0, 0, 64, 48, px, 0, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, format, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static void mail(String to, String subject, String text) {
		System.out.println("[mail] To: " + to + "\n[mail] Subject: " + subject + "\n[mail] " + text);
	}

	private static String v(Map<String, String> p, String key) {
		return p.getOrDefault(key, "");
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String json(Object o) {
		if (o instanceof Map) {
			StringJoiner j = new StringJoiner(",", "{", "}");
			((Map<?, ?>) o).forEach((k, x) -> j.add(json(k) + ":" + json(x)));
			return j.toString();
		}
		if (o instanceof List) {
			StringJoiner j = new StringJoiner(",", "[", "]");
			for (Object x : (List<?>) o)
				j.add(json(x));
			return j.toString();
		}
		if (o instanceof Number)
			return o.toString();
		StringBuilder b = new StringBuilder("\"");
		for (char c : o.toString().toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return b.append('"').toString();
	}

	// ---- seed data

	private void seed() {
		addUser("warga", "Siti Rahmawati", "warga@tangsel.example", "tangsel123", "confirmed", false,
				"Jl. Raya Serpong No. 12, Serpong", "081211112222");
		addUser("budi", "Budi Santoso", "budi@tangsel.example", "budi12345", "confirmed", false,
				"Jl. Pajajaran No. 5, Pamulang", "081233334444");
		addUser("pemkot", "Pemkot Tangerang Selatan", "pemkot@tangsel.example", "pemkot123", "confirmed", true,
				"Jl. Maruga No. 1, Ciputat", "0217412345");
		addUser("baru", "Rina Wulandari", "baru@tangsel.example", "baru12345", "unconfirmed", false, "", "");
		addUser("diblokir", "Joko Susilo", "diblokir@tangsel.example", "diblokir123", "blocked", false, "", "");
		// reporter; category; coordinates; place; kecamatan; description; verified; liked by
		String[] rows = {
			"budi;Kerusakan Fasilitas;-6.3174,106.6654;Jl. Raya Serpong dekat pasar;Serpong;Lampu penerangan jalan mati sepanjang 200 meter, rawan di malam hari.;1;warga",
			"warga;Kemacetan;-6.2489,106.6701;Jl. Raya Jelupang;Serpong Utara;Macet panjang tiap pagi karena galian kabel di bahu jalan.;0;budi",
			"warga;Banjir;-6.3126,106.7452;Jl. Ir. H. Juanda;Ciputat;Genangan air setinggi 40 cm setelah hujan deras, saluran tersumbat.;1;budi pemkot",
			"pemkot;Pelayanan Publik;-6.2996|106.7598;Kantor Kecamatan Ciputat Timur;Ciputat Timur;Pelayanan KTP elektronik kini buka hingga pukul 20.00 setiap Kamis.;1;warga budi",
			"budi;Kebersihan;-6.3428|106.7384;Pasar Pamulang;Pamulang;Sampah menumpuk di belakang pasar, sudah tiga hari belum diangkut.;0;",
			"warga;Penyakit Masyarakat;-6.2651,106.7003;Taman jajan Bintaro;Pondok Aren;Sering ada balap liar dan minuman keras pada malam Minggu.;0;budi",
			"budi;Kriminalitas;-6.3502,106.6797;Jl. Raya Puspiptek;Setu;Pencurian sepeda motor di area parkir minimarket.;1;",
			"warga;Kerusakan Fasilitas;-6.3401,106.7290;Jl. Siliwangi;Pamulang;Jalan berlubang besar di depan sekolah, sudah ada pengendara jatuh.;0;budi pemkot",
			"budi;Lainnya;-6.2702,106.7105;Jl. Jombang Raya;Pondok Aren;Pohon tumbang menghalangi separuh jalan.;0;",
			"pemkot;Kebersihan;-6.3195,106.6718;Jl. Pahlawan Seribu;Serpong;Kerja bakti membersihkan saluran air serentak hari Minggu pukul 07.00.;1;warga",
			"warga;Kemacetan;-6.2987,106.7712;Jl. WR Supratman;Ciputat Timur;Lampu lalu lintas perempatan rusak, antrean kendaraan mengular.;0;",
			"budi;Banjir;-6.2412,106.6633;Perumahan Pondok Jagung;Serpong Utara;Air kali meluap masuk ke perumahan warga.;0;warga"};
		LocalDateTime now = LocalDateTime.now();
		for (int i = 0; i < rows.length; i++) {
			String[] f = rows[i].split(";", -1);
			Report r = simpan(findUser(f[0]), f[1], f[2], f[3], f[4], f[5], gambar("jpg"),
					now.minusMinutes((rows.length - 1 - i) * 660L + 17), f[6].equals("1"));
			for (String liker : f[7].split(" "))
				if (!liker.isEmpty())
					r.likes.add(findUser(liker).uid);
		}
		String[] isi = {"Betul, saya juga lewat sana tadi pagi.", "Semoga cepat ditangani.", "Sudah dilaporkan ke RT setempat.",
				"Terima kasih infonya.", "Hati-hati kalau lewat sini.", "Kemarin malah lebih parah."};
		String[] oleh = {"budi", "warga", "pemkot"};
		for (int k = 0; k < 2; k++)
			tulis(reports.get(0), findUser(oleh[1 - k]), isi[k], reports.get(0).tanggal.plusMinutes(30 + 40 * k));
		for (int k = 0; k < 13; k++)
			tulis(reports.get(2), findUser(oleh[k % 3]), "Komentar ke-" + (k + 1) + ": " + isi[k % isi.length],
					reports.get(2).tanggal.plusMinutes(15 + 20 * k));
		pages.put("Profil Tangsel", List.of(
				"<p>Kota Tangerang Selatan terletak di bagian timur Provinsi Banten dan berbatasan dengan DKI Jakarta.</p>",
				"<p>Kota ini terdiri atas tujuh kecamatan: Serpong, Serpong Utara, Ciputat, Ciputat Timur, Pamulang, Pondok Aren dan Setu.</p>"));
		pages.put("Sejarah", List.of(
				"<p>Tangerang Selatan dibentuk sebagai daerah otonom baru pada tahun 2008, hasil pemekaran Kabupaten Tangerang.</p>"));
		pages.put("Kolom Walikota", List.of(
				"<p>Mari bersama menjaga kebersihan dan ketertiban kota. Laporan warga membantu kami bekerja lebih cepat.</p>"));
		pages.put("Kolom Wakil Walikota", List.of(
				"<p>Setiap laporan yang masuk kami teruskan ke dinas terkait dan kami pantau penyelesaiannya.</p>"));
		pages.put("F.A.Q", List.of(
				"<p><b>Bagaimana cara melapor?</b> Tekan tombol unggah pada Timeline, ambil foto, pilih kategori dan lokasi, lalu kirim.</p>",
				"<p><b>Kapan laporan terverifikasi?</b> Setelah petugas memeriksa laporan tersebut.</p>"));
		pages.put("Tentang Aplikasi", List.of(
				"<p>Aplikasi ini menghubungkan warga dengan pemerintah kota untuk melaporkan kejadian di sekitar mereka.</p>"));
		pages.put("Kerjasama Pengembangan", List.of(
				"<p>Aplikasi ini dikembangkan bersama oleh pemerintah kota dan komunitas pengembang lokal.</p>"));
	}
}
