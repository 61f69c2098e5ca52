/*
 * Checks the promotion shown on back from home. setUp clears PromotionHelper's static promotion,
 * and createHome waits for the promotion loading that each home queues. Back then either finishes
 * home at once or starts PromotionDialog. The dialog's buttons set its result, which is handed
 * back to home with receiveResult. PromotionHandler's SAX parsing is checked directly on XML
 * strings, including the fallback for an unreadable displaying value.
 */
package com.ls.gamesupport.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.ls.HomeActivity;
import com.ls.host.WebServiceStub;
import com.ls.memory.R;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

	@Before
	public void setUp() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(theSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Field promotion = PromotionHelper.class.getDeclaredField("promotion");
		promotion.setAccessible(true);
		// The promotion is static, so without clearing it a promotion loaded in one test would
		// still be there in the next.
		promotion.set(null, null);
	}

	/** Creates home and waits until its promotion loading (a serial AsyncTask) is over. */
	private static HomeActivity createHome() throws InterruptedException {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		CountDownLatch loaded = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so when this task counts down, the
		// loading queued before it is done. Idling the main looper then runs the loading's result
		// callback on the main thread.
		AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
		assertTrue(loaded.await(5, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	private static void assertClosesAtOnce(HomeActivity theHome) {
		// Closing at once means finishing with no activity started.
		theHome.onBackPressed();
		assertTrue(theHome.isFinishing());
		assertNull(shadowOf(theHome).getNextStartedActivity());
	}

	@Test
	public void backShowsTheDuePromotionAndHomeClosesAfterIt() throws Exception {
		WebServiceStub.start();
		try {
			// the stand-in's promotion is due at every third back (displaying value 2)
			assertClosesAtOnce(createHome());
			assertClosesAtOnce(createHome());
			// The third home's back starts PromotionDialog instead of finishing.
			HomeActivity home = createHome();
			home.onBackPressed();
			assertFalse(home.isFinishing());
			Intent request = shadowOf(home).getNextStartedActivity();
			assertEquals(PromotionDialog.class.getName(), request.getComponent().getClassName());

			PromotionDialog dialog = Robolectric.buildActivity(PromotionDialog.class, request).setup().get();
			assertEquals("All aboard the Counting Train!",
					((TextView) dialog.findViewById(R.id.message_text_view)).getText().toString());
			// a 240 dpi picture on a 160 dpi screen
			assertEquals(160, dialog.findViewById(R.id.main_layout).getBackground().getIntrinsicWidth());
			// The background is the very drawable PromotionHelper keeps, not a copy.
			assertSame(PromotionHelper.getPromotion().getImage(), dialog.findViewById(R.id.main_layout).getBackground());
			Button positive = dialog.findViewById(R.id.positive_button);
			assertEquals("Show me", positive.getText().toString());
			assertEquals("No, thanks", ((Button) dialog.findViewById(R.id.negative_button)).getText().toString());

			// "Show me" opens the promotion's market page and finishes the dialog with RESULT_OK;
			// that result, handed to home, finishes home.
			positive.performClick();
			Intent opened = shadowOf(dialog).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals("market://details?id=com.example.countingtrain", opened.getDataString());
			assertTrue(dialog.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
			shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
			assertTrue(home.isFinishing());

			// A second dialog from the same request checks "No, thanks": RESULT_CANCELED, with
			// nothing started.
			dialog = Robolectric.buildActivity(PromotionDialog.class, request).setup().get();
			dialog.findViewById(R.id.negative_button).performClick();
			assertTrue(dialog.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
			assertNull(shadowOf(dialog).getNextStartedActivity());
		} finally {
			WebServiceStub.stop();
		}
	}

	@Test
	public void withoutAPromotionBackClosesHomeAtOnce() throws Exception {
		// With no service started no promotion loads, so back finishes home and getPromotion stays
		// null.
		assertClosesAtOnce(createHome());
		assertNull(PromotionHelper.getPromotion());
	}

	private static PromotionVO read(String theXml) throws Exception {
		// Uses the JDK's SAX parser with the app's PromotionHandler; the promotion is read once
		// parsing is over.
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		PromotionHandler handler = new PromotionHandler();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(theXml)));
		return handler.getPromotion();
	}

	@Test
	public void handlerReadsThePromotionAndOneWithNothingToShowIsNotKept() throws Exception {
		PromotionVO promotion = read("<promotion><id>7</id><url>http://x.example/</url>"
				+ "<picture>http://x.example/p.png</picture><text><![CDATA[<b>Hi</b>]]></text>"
				+ "<displaying_value>4</displaying_value><positive_button_text>Go</positive_button_text>"
				+ "<negative_button_text>Skip</negative_button_text></promotion>");
		// Each field comes back as given, the CDATA message keeps its markup, and displaying_value
		// 4 is read as a number.
		assertEquals("7|http://x.example/|http://x.example/p.png|<b>Hi</b>|4|Go|Skip",
				String.join("|", promotion.getId(), promotion.getUrl(), promotion.getImageURL(), promotion.getMessage(),
						String.valueOf(promotion.getDisplayingValue()), promotion.getPositiveButton(),
						promotion.getNegativeButton()));
		assertTrue(promotion.isMessageValid());

		// Empty text and a non-numeric displaying_value make the value fall back to
		// DEF_DISPLAYING_VALUE and mark the message as not valid.
		promotion = read("<promotion><id>8</id><text></text><displaying_value>often</displaying_value></promotion>");
		assertEquals(Promotion.DefValues.DEF_DISPLAYING_VALUE, promotion.getDisplayingValue());
		assertFalse(promotion.isMessageValid());
		// Applying a promotion whose message is not valid leaves PromotionHelper holding none.
		PromotionHelper.applyPromotion(promotion, RuntimeEnvironment.getApplication());
		assertNull(PromotionHelper.getPromotion());
	}
}
