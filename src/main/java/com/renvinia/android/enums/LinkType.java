/*
 * Kinds of link, each carrying an int code from 0 to 10 in declaration order, plus a mapping from
 * label strings to a kind.
 */
package com.renvinia.android.enums;

public enum LinkType {
	OTHER(0),
	IMAGE(1),
	MOVIE(2),
	TRAILERURL(3),
	URL(4),
	EBOOK(5),
	AUDIOBOOK(6),
	PLAYLIST(7),
	OTHERIMAGE(8),
	TRAILER(9),
	PRICECHARTING(10);

	private int code;

	LinkType(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	/**
	 * Matching is exact and case-sensitive, so a string such as "image" yields OTHER, as does any
	 * unlisted label. A null argument throws NullPointerException because equals is called on it.
	 */
	public static LinkType linkTypeFromIDString(String idString) {
		if (idString.equals("Image")) {
			return IMAGE;
		}
		else if (idString.equals("Movie")) {
			return MOVIE;
		}
		else if (idString.equals("Trailer URL")) {
			return TRAILERURL;
		}
		else if (idString.equals("URL")) {
			return URL;
		}
		else if (idString.equals("eBook")) {
			return EBOOK;
		}
		else if (idString.equals("Audio Book")) {
			return AUDIOBOOK;
		}
		else if (idString.equals("Playlist")) {
			return PLAYLIST;
		}
		else if (idString.equals("Other Image")) {
			return OTHERIMAGE;
		}
		else if (idString.equals("Trailer")) {
			return TRAILER;
		}
		else if (idString.equals("PRICECHARTING")) {
			return PRICECHARTING;
		}
		return OTHER;
	}
}
