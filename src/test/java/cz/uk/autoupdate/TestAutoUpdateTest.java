/*
 * Checks TestAutoUpdate.getExtension: it returns the text after the last dot, and an empty string
 * when there is no dot or only a leading one.
 */
package cz.uk.autoupdate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TestAutoUpdateTest {
	@Test
	public void extensionIsWhatFollowsTheLastDotOfTheName() {
		assertEquals("jar", TestAutoUpdate.getExtension("a.jar"));
		assertEquals("", TestAutoUpdate.getExtension("README"));
		assertEquals("", TestAutoUpdate.getExtension(".jar"));
	}
}
