// Video and lesson paths of the stand-in for the app's server: the video list of a knowledge row,
// the video files (length and Range, so downloads finish and resume), the share name and page, and
// the recorded-lesson packages, which it builds from the lesson data in the format the app's
// playback reader takes (head of the lesson JSON enciphered with DES under the partner key).
package stub.server;

import static stub.server.StandInServer.FILES;
import static stub.server.StandInServer.GSON;
import static stub.server.StandInServer.arg;
import static stub.server.StandInServer.arr1;
import static stub.server.StandInServer.fields;
import static stub.server.StandInServer.file;
import static stub.server.StandInServer.find;
import static stub.server.StandInServer.html;
import static stub.server.StandInServer.notFound;
import static stub.server.StandInServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stub.server.StandInServer.Reply;

public class VideoApi {

	/** A video of a knowledge row (know = the row's id); file is its name in files/video/. */
	public static class Video {
		public String know, title, teachername, file, imgname;
	}

	/**
	 * A recorded lesson of room roomId: it starts at start (epoch ms) and lasts length ms; its
	 * package is enciphered under the partner key.
	 */
	public static class Lesson {
		public String roomId, title, key;
		public long start, length;
		public List<Deck> decks = new ArrayList<>();
		public List<Event> events = new ArrayList<>();
	}

	/** A slide deck; slides are pictures in files/lesson/, page 1 first. */
	public static class Deck {
		public String uuid;
		public List<String> slides = new ArrayList<>();
	}

	/**
	 * An event at ms after the lesson start with the arguments the player reads; the package adds
	 * slideCount to a deck change and the time to a chat message.
	 */
	public static class Event {
		public long at;
		public String type;
		public JsonArray arguments = new JsonArray();
	}

	private static Path packages;

	static void register(StandInServer s) {
		Store st = s.store();
		s.route("getVideourlnew", a -> videoList(st, s.address(), arg(a, 0)));
		s.route("video", a -> video(st, arg(a, 0)) == null ? notFound() : file("video/" + arg(a, 0)));
		s.route("encrypttest", a -> shareName(st, arg(a, 0)));
		s.route("showvideo", a -> sharePage(st, arg(a, 0)));
		s.route("playback", a -> lessonPackage(lesson(st, arg(a, 0))));
	}

	static Video video(Store st, String file) {
		return find(st.videos, v -> v.file.equals(file));
	}

	/** The lesson whose package is "{roomId}.zip", or null. */
	static Lesson lesson(Store st, String zipName) {
		return find(st.lessons, l -> (l.roomId + ".zip").equals(zipName));
	}

	/** OBJ {"url_list":[{"title","teachername","url","imgname"}]}; url is the file's address under /video/. */
	static Reply videoList(Store st, String address, String know) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Video v : st.videos) {
			if (v.know.equals(know)) {
				rows.add(fields("title", v.title, "teachername", v.teachername, "url", address + "/video/" + v.file,
						"imgname", v.imgname));
			}
		}
		return obj(fields("url_list", rows));
	}

	/** ARR1 {"flag":"1","name"}: the share name of a video file, the same name each time. */
	static Reply shareName(Store st, String file) {
		if (video(st, file) == null) {
			return notFound();
		}
		String name = null;
		for (Map.Entry<String, String> e : st.videoShares.entrySet()) {
			if (e.getValue().equals(file)) {
				name = e.getKey();
			}
		}
		if (name == null) {
			name = "v" + st.newId();
			st.videoShares.put(name, file);
		}
		return arr1(fields("flag", "1", "name", name));
	}

	/** The page a share link opens: the video's title, teacher and the video itself. */
	static Reply sharePage(Store st, String name) {
		String file = st.videoShares.get(name);
		Video v = file == null ? null : video(st, file);
		if (v == null) {
			return notFound();
		}
		return html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + v.title + "</title></head><body>"
				+ "<h1>" + v.title + "</h1><p>老师：" + v.teachername + "</p>"
				+ "<video controls width=\"100%\" src=\"/video/" + v.file + "\"></video></body></html>");
	}

	/**
	 * The lesson package as a file (so that Range works for a resumed download): the same lesson
	 * data always gives the same bytes.
	 */
	static Reply lessonPackage(Lesson l) {
		if (l == null) {
			return notFound();
		}
		try {
			byte[] zip = build(l);
			synchronized (VideoApi.class) {
				if (packages == null) {
					packages = Files.createTempDirectory("lesson-packages");
					packages.toFile().deleteOnExit();
				}
			}
			Path p = packages.resolve(l.roomId + "-" + Integer.toHexString(Arrays.hashCode(zip)) + ".zip");
			if (!Files.exists(p)) {
				Files.write(p, zip);
				p.toFile().deleteOnExit();
			}
			return new Reply(200, "application/zip", null, p);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * playback_mb_1.json (Base64 of the DES-enciphered head of the lesson JSON, up to its first
	 * event), playback_mb_2.json (the rest), config.json, the audio "r_1_{start}_x_{end}.amr" and
	 * the slides "{uuid}/slide-{page}.jpg".
	 */
	static byte[] build(Lesson l) throws IOException {
		String audio = "r_1_" + l.start + "_x_" + (l.start + l.length);
		List<String> events = new ArrayList<>();
		for (Event e : l.events) {
			events.add(GSON.toJson(event(l, e)));
		}
		String head = "{\"audios\":[\"" + audio + ".mp3\"],\"events\":[" + (events.isEmpty() ? "" : events.get(0));
		String tail = (events.size() > 1 ? "," + String.join(",", events.subList(1, events.size())) : "") + "]}";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			put(zip, l, "playback_mb_1.json", encipher(head, l.key).getBytes(StandardCharsets.UTF_8));
			put(zip, l, "playback_mb_2.json", tail.getBytes(StandardCharsets.UTF_8));
			put(zip, l, "config.json", GSON.toJson(fields("courseStartTime", l.start)).getBytes(StandardCharsets.UTF_8));
			put(zip, l, audio + ".amr", silence(l.length));
			for (Deck d : l.decks) {
				for (int i = 0; i < d.slides.size(); i++) {
					put(zip, l, d.uuid + "/slide-" + (i + 1) + ".jpg", Files.readAllBytes(FILES.resolve("lesson/" + d.slides.get(i))));
				}
			}
		}
		return bytes.toByteArray();
	}

	private static void put(ZipOutputStream zip, Lesson l, String name, byte[] data) throws IOException {
		ZipEntry entry = new ZipEntry(name);
		entry.setTime(l.start);
		zip.putNextEntry(entry);
		zip.write(data);
		zip.closeEntry();
	}

	/** The event as the player reads it: type, recordTime (epoch ms), arguments. */
	private static JsonObject event(Lesson l, Event e) {
		long time = l.start + e.at;
		JsonArray args = e.arguments.deepCopy();
		if (e.type.equals("presentationChanged")) {
			JsonObject deck = args.get(0).getAsJsonObject();
			for (Deck d : l.decks) {
				if (d.uuid.equals(deck.get("uuid").getAsString())) {
					deck.addProperty("slideCount", d.slides.size());
				}
			}
		} else if (e.type.equals("clientPublicChat")) {
			args.get(0).getAsJsonObject().addProperty("time", time);
		}
		JsonObject o = new JsonObject();
		o.addProperty("type", e.type);
		o.addProperty("recordTime", time);
		o.add("arguments", args);
		return o;
	}

	/** Base64 of DES/ECB/PKCS5Padding over the UTF-8 text; the DES key is the key's first 8 bytes. */
	static String encipher(String text, String key) {
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
			return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** AMR-NB audio of the given length: the header and one empty (NO_DATA) frame per 20 ms. */
	private static byte[] silence(long length) {
		byte[] header = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
		byte[] amr = Arrays.copyOf(header, header.length + (int) (length / 20));
		Arrays.fill(amr, header.length, amr.length, (byte) 0x7C);
		return amr;
	}
}
