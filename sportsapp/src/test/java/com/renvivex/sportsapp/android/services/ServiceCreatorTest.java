package com.renvivex.sportsapp.android.services;

import static org.junit.Assert.assertSame;

import com.renvivex.sportsapp.android.Conf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceCreatorTest {
	@Test
	public void anUnknownYearOrMediaIdAnswers404AndTheLoadersFail() throws Exception {
		Feeds.start();
		Conf.SPORT_CODE = "m-footbl";
		Conf.schoolYear = 2010;
		assertSame(Feeds.FAILED, Feeds.xml(ServiceCreator.ROSTER_SERVICE));
		Conf.mediaId = 1;
		assertSame(Feeds.FAILED, Feeds.json(ServiceCreator.LIVE_AUDIO_SERVICE));
	}
}
