/*
 * Stand-in for the host's licensing, which cannot be had here: it refuses every feature, always.
 */
package standin;

import com.g1.dcg.stage.License;

/**
 * A licence that grants nothing.
 */
public class RefusingLicense implements License {

	@Override
	public boolean isFeatureLicensed(String feature) {
		return false;
	}

	@Override
	public void incrementUsage(String feature) {
		// Nothing is granted, so there is no use to count.
	}
}
