package com.selnovex.ad.sdk.entity;

import android.text.TextUtils;

import java.util.Map;

/** Ad info. */
public class AdInfo {

  /**
   * @return The display type id of the current ad
   */
  public int getTypeId() {
    return typeId;
  }

  /**
   * @return The display type name of the current ad, "unknown" for an unrecognised type id
   */
  public String getTypeName() {
    // Ids 0 to 5 map to fixed names; any other id, including negative ones, falls through to
    // "unknown". getAdFormat relies on these names as its fallback.
    switch (typeId) {
      case 0:
        return "rewarded_video";
      case 1:
        return "interstitial";
      case 2:
        return "banner";
      case 3:
        return "splash";
      case 4:
        return "native";
      case 5:
        return "full_video";
    }
    return "unknown";
  }

  /** Demand Group Name */
  public String getAdProductName() {
    return adProductName;
  }

  /**
   * @return Whether the current ad has been refreshed
   */
  public boolean isRefresh() {
    return isRefresh;
  }

  /** ad network id */
  public int getNetworkFirmId() {
    return networkFirmId;
  }

  public String getNetworkPlacementId() {
    return networkPlacementId;
  }

  /**
   * @return Ads source id
   */
  public String getAdsourceId() {
    return adsourceId;
  }

  /**
   * @return The position of the current ad in the waterfall
   */
  public int getAdsourceIndex() {
    return adsourceIndex;
  }

  /**
   * @return The eCPM of the current ad
   */
  public double getEcpm() {
    return ecpm;
  }

  public String getEcpmPrecision() {
    return ecpmPrecision;
  }

  public String getCurrency() {
    return currency;
  }

  /**
   * @return Whether the current ads are ads involved in header bidding
   */
  public boolean isHeaderBiddingAdsource() {
    return isHeaderBiddingAdsource;
  }

  /** show id */
  public String getShowId() {
    return showId;
  }

  /** publisher revenue of the ad source. */
  public Double getPublisherRevenue() {
    return publisherRevenue;
  }

  /** Country */
  public String getCountry() {
    return country;
  }

  /** Ad unit id */
  public String getPlacementId() {
    return placementId;
  }

  /**
   * the ad format(banner/splash/native/interstitial/rewarded/Interstitial Video/Rewarded Video).
   * If no ad format was set, the type name is returned.
   */
  public String getAdFormat() {
    // Both null and "" count as unset, so setting an empty format still yields the type name, e.g.
    // typeId 2 gives "banner".
    if (TextUtils.isEmpty(adFormat)) {
      return getTypeName();
    } else {
      return adFormat;
    }
  }

  /** ad source network type */
  public String getAdNetworkType() {
    return adNetworkType;
  }

  /** The level of the ad unit. */
  public int getEcpmLevel() {
    return ecpmLevel;
  }

  /** The ad returned by the segment to which the user belongs. */
  public int getSegmentId() {
    return segmentId;
  }

  /** The AB test ID involved in the request to obtain ads. */
  public String getScenarioId() {
    return scenarioId;
  }

  /** The reward name of the ad unit. */
  public String getScenarioRewardName() {
    return scenarioRewardName;
  }

  /** Total number of prizes in reward info. */
  public int getScenarioRewardNumber() {
    return scenarioRewardNumber;
  }

  /** From the data passed in by the client Ad subChannel(Channel information set by the user) */
  public String getSubChannel() {
    return subChannel;
  }

  /** From the data passed in by the client Ad channel ( developer channel information) */
  public String getChannel() {
    return channel;
  }

  /**
   * @return Custom rule data
   */
  public String getCustomRule() {
    return customRule;
  }

  /**
   * @return Additional data
   */
  public Map<String, Object> getExtInfoMap() {
    // The map set on the builder is returned as is, so changes made through it show in every
    // AdInfo built from that builder.
    return extInfoMap;
  }

  /**
   * @return Specific information about the current ad, or {@link #toString()} if none was set
   */
  public String printAdInfo() {
    // A null or empty outputInfo falls back to toString(), so this never returns null.
    return TextUtils.isEmpty(outputInfo) ? toString() : outputInfo;
  }

  /** Ads Builder */
  public static class Builder {
    private int typeId;
    private String adProductName;
    private int networkFirmId; // Ad network id
    private boolean isRefresh;
    private String adsourceId; // Advertising Source Id
    private int adsourceIndex; // The current ad position is displayed in the waterfall
    private double ecpm;
    private String showId;
    /**
     * Boxed so that an unset revenue stays null instead of reading as 0.0.
     */
    private Double publisherRevenue;
    private String currency;
    private String country;
    private String networkPlacementId;
    /**
     * Package-private rather than private, so code in this package can set it without going
     * through the setter.
     */
    boolean isHeaderBiddingAdsource;
    private String placementId;
    private String adFormat;
    private String ecpmPrecision;
    private String adNetworkType;
    private int ecpmLevel;
    private int segmentId;
    private String scenarioId;
    private String scenarioRewardName;
    private int scenarioRewardNumber;
    private String subChannel;
    private String channel;
    private String customRule;
    private Map<String, Object> extInfoMap;
    private String outputInfo;

    /**
     * @param typeId The display type id of the current ad
     * @return Builder
     */
    public Builder setTypeId(int typeId) {
      this.typeId = typeId;
      return this;
    }

    /**
     * @param adProductName Demand Group Name
     * @return Builder
     */
    public Builder setAdProductName(String adProductName) {
      this.adProductName = adProductName;
      return this;
    }

    /**
     * @param networkFirmId Ad network id
     * @return Builder
     */
    public Builder setNetworkFirmId(int networkFirmId) {
      this.networkFirmId = networkFirmId;
      return this;
    }

    /**
     * @param refresh Whether the ad has been refreshed
     * @return Builder
     */
    public Builder setRefresh(boolean refresh) {
      isRefresh = refresh;
      return this;
    }

    /**
     * @param adsourceId The id of the current ad source
     * @return Builder
     */
    public Builder setAdsourceId(String adsourceId) {
      this.adsourceId = adsourceId;
      return this;
    }

    /**
     * @param adsourceIndex The position of the current ad in the waterfall
     * @return Builder
     */
    public Builder setAdsourceIndex(int adsourceIndex) {
      this.adsourceIndex = adsourceIndex;
      return this;
    }

    /**
     * @param ecpm Current ad eCPM
     * @return Builder
     */
    public Builder setEcpm(double ecpm) {
      this.ecpm = ecpm;
      return this;
    }

    /**
     * Set whether the current ad is a header bidding ad source
     *
     * @param headerBiddingAdsource ads
     * @return Builder
     */
    public Builder setHeaderBiddingAdsource(boolean headerBiddingAdsource) {
      isHeaderBiddingAdsource = headerBiddingAdsource;
      return this;
    }

    /**
     * Set current show id
     *
     * @param showId show id
     * @return Builder
     */
    public Builder setShowId(String showId) {
      this.showId = showId;
      return this;
    }

    /**
     * @param publisherRevenue publisher revenue of the ad source.
     * @return Builder
     */
    public Builder setPublisherRevenue(Double publisherRevenue) {
      this.publisherRevenue = publisherRevenue;
      return this;
    }

    /**
     * @param currency the currency unit
     * @return Builder
     */
    public Builder setCurrency(String currency) {
      this.currency = currency;
      return this;
    }

    /**
     * @param country Country
     * @return Builder
     */
    public Builder setCountry(String country) {
      this.country = country;
      return this;
    }

    /**
     * @param placementId Ad unit id
     * @return Builder
     */
    public Builder setPlacementId(String placementId) {
      this.placementId = placementId;
      return this;
    }

    /**
     * @param adFormat rewarded / interstitial / splash / banner / native / fullscreen video
     * @return Builder
     */
    public Builder setAdFormat(String adFormat) {
      this.adFormat = adFormat;
      return this;
    }

    /**
     * @param ecpmPrecision eCPM precision
     * @return Builder
     */
    public Builder setEcpmPrecision(String ecpmPrecision) {
      this.ecpmPrecision = ecpmPrecision;
      return this;
    }

    /**
     * @param adNetworkType Ad source network type
     * @return Builder
     */
    public Builder setAdNetworkType(String adNetworkType) {
      this.adNetworkType = adNetworkType;
      return this;
    }

    /**
     * @param networkPlacementId Ad source placement ID
     * @return Builder
     */
    public Builder setNetworkPlacementId(String networkPlacementId) {
      this.networkPlacementId = networkPlacementId;
      return this;
    }

    /**
     * @param ecpmLevel Level of ads
     * @return Builder
     */
    public Builder setEcpmLevel(int ecpmLevel) {
      this.ecpmLevel = ecpmLevel;
      return this;
    }

    /**
     * @param segmentId The ad returned by the segment to which the user belongs
     * @return Builder
     */
    public Builder setSegmentId(int segmentId) {
      this.segmentId = segmentId;
      return this;
    }

    /**
     * @param scenarioId AB test ID
     * @return Builder
     */
    public Builder setScenarioId(String scenarioId) {
      this.scenarioId = scenarioId;
      return this;
    }

    /**
     * @param scenarioRewardName Reward name
     * @return Builder
     */
    public Builder setScenarioRewardName(String scenarioRewardName) {
      this.scenarioRewardName = scenarioRewardName;
      return this;
    }

    /**
     * @param scenarioRewardNumber Total number of prizes
     * @return Builder
     */
    public Builder setScenarioRewardNumber(int scenarioRewardNumber) {
      this.scenarioRewardNumber = scenarioRewardNumber;
      return this;
    }

    /**
     * @param channel Ad channel ( developer channel information)
     * @return Builder
     */
    public Builder setChannel(String channel) {
      this.channel = channel;
      return this;
    }

    /**
     * @param subChannel Ad subChannel(Channel information set by the user)
     * @return Builder
     */
    public Builder setSubChannel(String subChannel) {
      this.subChannel = subChannel;
      return this;
    }

    /**
     * @param customRule Custom rule data
     * @return Builder
     */
    public Builder setCustomRule(String customRule) {
      this.customRule = customRule;
      return this;
    }

    /**
     * @param extInfoMap Returned additional data
     * @return Builder
     */
    public Builder setExtInfoMap(Map<String, Object> extInfoMap) {
      this.extInfoMap = extInfoMap;
      return this;
    }

    /**
     * @param outputInfo Specific information of the current ad
     * @return Builder
     */
    public Builder setOutputInfo(String outputInfo) {
      this.outputInfo = outputInfo;
      return this;
    }

    /**
     * Each call makes a new AdInfo holding the values the builder has at that moment. Later setter
     * calls do not reach instances already built, except through the shared extInfoMap.
     */
    public AdInfo build() {
      return new AdInfo(this);
    }
  }

  /**
   * Keeps a reference to the builder that created this instance. No getter in AdInfo exposes it.
   */
  private AdInfo.Builder builder;
  private int typeId;
  private String adProductName;
  private int networkFirmId; // Ad network id
  boolean isRefresh;
  private String adsourceId; // Advertising Source Id
  private int adsourceIndex; // The current ad position is displayed in the waterfall
  private double ecpm;

  private String showId;
  private Double publisherRevenue;
  private String currency;
  private String country;
  private String adFormat;
  private String ecpmPrecision;
  private String adNetworkType;
  private String networkPlacementId;
  private int ecpmLevel;
  private int segmentId;
  private String scenarioId;
  private String scenarioRewardName;
  private int scenarioRewardNumber;
  private String subChannel;
  private String channel;
  private String customRule;
  private Map<String, Object> extInfoMap;
  private String outputInfo;
  private String placementId;
  boolean isHeaderBiddingAdsource;

  /**
   * The only way to create an instance is through a Builder; this private constructor is unused.
   */
  private AdInfo() {}

  /**
   * Package-private and called by subclasses through super(builder). It copies every builder field.
   */
  AdInfo(Builder builder) {
    this.builder = builder;
    this.adProductName = builder.adProductName;
    this.typeId = builder.typeId;
    this.isRefresh = builder.isRefresh;
    this.networkFirmId = builder.networkFirmId;
    this.networkPlacementId = builder.networkPlacementId;
    this.adsourceId = builder.adsourceId;
    this.adsourceIndex = builder.adsourceIndex;
    this.ecpm = builder.ecpm;
    this.ecpmPrecision = builder.ecpmPrecision;
    this.currency = builder.currency;
    this.isHeaderBiddingAdsource = builder.isHeaderBiddingAdsource;
    this.showId = builder.showId;
    this.publisherRevenue = builder.publisherRevenue;
    this.country = builder.country;
    this.placementId = builder.placementId;
    this.adFormat = builder.adFormat;
    this.adNetworkType = builder.adNetworkType;
    this.ecpmLevel = builder.ecpmLevel;
    this.segmentId = builder.segmentId;
    this.scenarioId = builder.scenarioId;
    this.scenarioRewardName = builder.scenarioRewardName;
    this.scenarioRewardNumber = builder.scenarioRewardNumber;
    this.subChannel = builder.subChannel;
    this.channel = builder.channel;
    this.customRule = builder.customRule;
    this.extInfoMap = builder.extInfoMap;
    this.outputInfo = builder.outputInfo;
  }

  /**
   * Omits typeId, isRefresh and builder. It is also the fallback output of printAdInfo when no
   * outputInfo is set.
   */
  @Override
  public String toString() {
    return "AdInfo{"
        + "adProductName='"
        + adProductName
        + '\''
        + ", networkFirmId="
        + networkFirmId
        + ", adsourceId='"
        + adsourceId
        + '\''
        + ", adsourceIndex="
        + adsourceIndex
        + ", ecpm="
        + ecpm
        + ", isHeaderBiddingAdsource="
        + isHeaderBiddingAdsource
        + ", showId='"
        + showId
        + '\''
        + ", publisherRevenue="
        + publisherRevenue
        + ", currency='"
        + currency
        + '\''
        + ", country='"
        + country
        + '\''
        + ", placementId='"
        + placementId
        + '\''
        + ", adFormat='"
        + adFormat
        + '\''
        + ", ecpmPrecision='"
        + ecpmPrecision
        + '\''
        + ", adNetworkType='"
        + adNetworkType
        + '\''
        + ", networkPlacementId='"
        + networkPlacementId
        + '\''
        + ", ecpmLevel="
        + ecpmLevel
        + ", segmentId="
        + segmentId
        + ", scenarioId='"
        + scenarioId
        + '\''
        + ", scenarioRewardName='"
        + scenarioRewardName
        + '\''
        + ", scenarioRewardNumber="
        + scenarioRewardNumber
        + ", subChannel='"
        + subChannel
        + '\''
        + ", channel='"
        + channel
        + '\''
        + ", customRule='"
        + customRule
        + '\''
        + ", extInfoMap="
        + extInfoMap
        + ", outputInfo='"
        + outputInfo
        + '\''
        + '}';
  }
}
