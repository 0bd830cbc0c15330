/*
 * Checks how AdmobAdapterCalculator places ads among content rows, and how it maps wrapper
 * positions to content indexes and back. Its three settings come from the helper. Every query also
 * takes the number of ads fetched and, where needed, the content size, so one calculator answers
 * for any mix of them.
 */
package com.cylara.truyencotich.ads.admobadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Ad placement as the wrapper asks for it: first ad at firstAdIndex, then one after every
 * noOfDataBetweenAds content rows, capped by the limit and the ads fetched, none past the content.
 */
public class AdmobAdapterCalculatorTest {

    /**
     * Builds a calculator from the three settings, so each test starts from its own unshared
     * instance.
     */
    private static AdmobAdapterCalculator calculator(int firstAdIndex, int between, int limit) {
        AdmobAdapterCalculator calculator = new AdmobAdapterCalculator();
        calculator.setFirstAdIndex(firstAdIndex);
        calculator.setNoOfDataBetweenAds(between);
        calculator.setLimitOfAds(limit);
        return calculator;
    }

    @Test
    public void adsStartAtFirstIndexAndRepeatAfterTheSpacingUpToTheLimit() {
        AdmobAdapterCalculator calculator = calculator(2, 10, 2);
        // 25 items have slots before source 2, 12 and 22; the limit keeps two: 27 rows.
        assertEquals(2, calculator.getAdsCountToPublish(5, 25));
        // Ad one sits at 2, before source 2. Sources 2..11 fill positions 3..12, so ad two lands
        // at 13.
        for (int position = 0; position < 27; position++) {
            assertEquals("position " + position, position == 2 || position == 13,
                    calculator.canShowAdAtPosition(position, 5));
        }
        // getAdIndex counts ads from zero, so the slot at 13 is ad 1.
        assertEquals(1, calculator.getAdIndex(13));
        // One ad lies before position 12, so it shows source 12 - 1 = 11. At 26 both ads lie
        // before it, which gives the last source, 24.
        assertEquals(11, calculator.getOriginalContentPosition(12, 5, 25));
        assertEquals(24, calculator.getOriginalContentPosition(26, 5, 25));
    }

    @Test
    public void fewerFetchedThanTheLimitOrNoneFetchedLeaveSlotsEmpty() {
        AdmobAdapterCalculator calculator = calculator(2, 10, 5);
        assertEquals(1, calculator.getAdsCountToPublish(1, 25));
        assertTrue(calculator.canShowAdAtPosition(2, 1));
        // The second slot at 13 stays content because only one ad was fetched; it shows source 13
        // - 1 = 12.
        assertFalse(calculator.canShowAdAtPosition(13, 1));
        assertEquals(12, calculator.getOriginalContentPosition(13, 1, 25));

        assertEquals(0, calculator.getAdsCountToPublish(0, 25));
        // With nothing fetched, no position is an ad and both mappings are the identity.
        assertFalse(calculator.canShowAdAtPosition(2, 0));
        assertEquals(2, calculator.getOriginalContentPosition(2, 0, 25));
        assertEquals(24, calculator.translateSourceIndexToWrapperPosition(24, 0));
    }

    @Test
    public void noAdIsPublishedPastTheLastContentRow() {
        AdmobAdapterCalculator calculator = calculator(2, 10, 5);
        // The second slot would sit before source 12, which 12 items do not have.
        assertEquals(1, calculator.getAdsCountToPublish(5, 12));
        // Two items end before source 2, so even the first slot has no row after it. Empty content
        // also gives no ads.
        assertEquals(0, calculator.getAdsCountToPublish(5, 2));
        assertEquals(0, calculator.getAdsCountToPublish(5, 0));
    }

    @Test
    public void contentIndexAndWrapperPositionTranslateBothWays() {
        AdmobAdapterCalculator calculator = calculator(2, 10, 3);
        // Source 0..4 spans wrapper 0..5 once the first ad sits among them.
        assertEquals(5, calculator.translateSourceIndexToWrapperPosition(4, 1));
        // 35 items have slots before sources 2, 12, 22 and 32, and the limit of 3 cuts these to
        // three. For each fetched count, the walk skips ads and checks both mappings against a
        // running source counter.
        for (int fetched = 0; fetched <= 4; fetched++) {
            int rows = 35 + calculator.getAdsCountToPublish(fetched, 35);
            int source = 0;
            for (int position = 0; position < rows; position++) {
                if (calculator.canShowAdAtPosition(position, fetched)) continue;
                assertEquals(source, calculator.getOriginalContentPosition(position, fetched, 35));
                assertEquals(position, calculator.translateSourceIndexToWrapperPosition(source, fetched));
                source++;
            }
            assertEquals("content rows with " + fetched + " fetched", 35, source);
        }
    }
}
