package com.calriria.youcamera.InMobi;

public interface PlacementId {

    /**
     * InMobi placement IDs for the banner and the full-screen ad.
     */
    public static final long YOUR_PLACEMENT_ID = 0L;
    public static final long YOUR_FULL_PLACEMENT_ID = 0L;


}
