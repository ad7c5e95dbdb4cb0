package unnamed;

/**
 * The banner and report hosts that a campaign list names; every campaign of the list carries them.
 */
public class ReportUrlHosts {

	private String bannerUrl;
	private String reportUrl;

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(final String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getReportUrl() {
		return reportUrl;
	}

	public void setReportUrl(final String reportUrl) {
		this.reportUrl = reportUrl;
	}

	/** The host the cleanup sync asks: the banner host. */
	public String getData() {
		// Same value as getBannerUrl; null until setBannerUrl is called.
		return bannerUrl;
	}
}
