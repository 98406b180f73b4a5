package com.belravel.common.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

/** yc:// links as YCUrlResolver reads them, and the comma lists that Tokenizer splits. */
public class YCUrlTest {

	@Test
	public void linkIsSplitIntoAuthorityPathAndDecodedParameters() {
		// Surrounding spaces are trimmed and the #top fragment is not part of any parameter.
		YCUrl url = new YCUrl(" yc://feature/MEDIA/news?id=503&title=Warm%20ups&empty=#top ");
		assertTrue(url.isYCLink());
		assertEquals("feature", url.getAuthority());
		assertEquals("/MEDIA/news", url.getPath());
		assertEquals("MEDIA", url.getFirstPathSegment());
		assertEquals("503", url.getQueryParameter("id"));
		assertEquals("Warm ups", url.getQueryParameter("title"));
		// A parameter with an empty value and one that is absent both read as "".
		assertEquals("", url.getQueryParameter("empty"));
		assertEquals("", url.getQueryParameter("missing"));
		// The rebuilt query keeps the parameter order and re-encodes the decoded space as +; the
		// list names parameters to leave out.
		assertEquals("id=503&title=Warm+ups&empty=", url.getRequestQueryString(Arrays.<String>asList()));
		assertEquals("id=503&empty=", url.getRequestQueryString(Arrays.asList("title")));

		// The scheme is matched without regard to case.
		YCUrl action = new YCUrl("YC://action/PHONE_CALL?number=5550100");
		assertTrue(action.isYCLink());
		assertEquals("action", action.getAuthority());
		assertEquals("PHONE_CALL", action.getFirstPathSegment());
	}

	@Test
	public void otherLinksAndBrokenOnesAreNoYcLinks() {
		YCUrl web = new YCUrl("http://localhost:18080/web/gates?x=1");
		assertFalse(web.isYCLink());
		// A non-yc link still yields its authority, port included.
		assertEquals("localhost:18080", web.getAuthority());

		// null, empty, a missing "//" and free text all give a non-link with "" results rather
		// than an exception.
		for (String broken : new String[] { null, "", "yc:feature", "not a link" }) {
			YCUrl url = new YCUrl(broken);
			assertFalse(url.isYCLink());
			assertEquals("", url.getAuthority());
			assertEquals("", url.getQueryParameter("id"));
		}
		YCUrl bare = new YCUrl("yc://feature");
		assertEquals("feature", bare.getAuthority());
		// A link with no path has "" as its first path segment.
		assertEquals("", bare.getFirstPathSegment());
	}

	@Test
	public void tokenizerSplitsOnCommasSkippingEmptyFields() {
		// Empty fields are skipped, so ",," and a trailing comma add no tokens.
		assertEquals(Arrays.asList("alert-7", "alert-8"), Tokenizer.tokenizeString("alert-7,,alert-8,"));
		// Tokens are not trimmed.
		assertEquals(Arrays.asList(" a", "b "), Tokenizer.tokenizeString(" a,b "));
		assertTrue(Tokenizer.tokenizeString("").isEmpty());
		assertTrue(Tokenizer.tokenizeString(null).isEmpty());
	}
}
