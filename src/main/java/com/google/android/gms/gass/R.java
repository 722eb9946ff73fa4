package com.google.android.gms.gass;

public final class R
{
  public R()
  {
  }

  public static final class attr
  {
    public static final int adSize = 2130771992;
    public static final int adSizes = 2130771993;
    public static final int adUnitId = 2130771994;
    public static final int ambientEnabled = 2130772011;
    public static final int cameraBearing = 2130771996;
    public static final int cameraMaxZoomPreference = 2130772013;
    public static final int cameraMinZoomPreference = 2130772012;
    public static final int cameraTargetLat = 2130771997;
    public static final int cameraTargetLng = 2130771998;
    public static final int cameraTilt = 2130771999;
    public static final int cameraZoom = 2130772000;
    public static final int latLngBoundsNorthEastLatitude = 2130772016;
    public static final int latLngBoundsNorthEastLongitude = 2130772017;
    public static final int latLngBoundsSouthWestLatitude = 2130772014;
    public static final int latLngBoundsSouthWestLongitude = 2130772015;
    public static final int liteMode = 2130772001;
    public static final int mapType = 2130771995;
    public static final int uiCompass = 2130772002;
    public static final int uiMapToolbar = 2130772010;
    public static final int uiRotateGestures = 2130772003;
    public static final int uiScrollGestures = 2130772004;
    public static final int uiTiltGestures = 2130772005;
    public static final int uiZoomControls = 2130772006;
    public static final int uiZoomGestures = 2130772007;
    public static final int useViewLifecycle = 2130772008;
    public static final int zOrderOnTop = 2130772009;
  }

  public static final class id
  {
    public static final int hybrid = 2131558404;
    public static final int none = 2131558405;
    public static final int normal = 2131558406;
    public static final int satellite = 2131558407;
    public static final int terrain = 2131558408;
  }

  public static final class integer
  {
    public static final int google_play_services_version = 2131165188;
  }

  public static final class string
  {
    public static final int common_google_play_services_unknown_issue = 2131230733;
  }

  public static final class styleable
  {
    public static final int[] AdsAttrs = {2130771992, 2130771993, 2130771994};
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int[] MapAttrs = {2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000,
        2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008,
        2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016,
        2130772017};
    public static final int MapAttrs_ambientEnabled = 16;
    public static final int MapAttrs_cameraBearing = 1;
    public static final int MapAttrs_cameraMaxZoomPreference = 18;
    public static final int MapAttrs_cameraMinZoomPreference = 17;
    public static final int MapAttrs_cameraTargetLat = 2;
    public static final int MapAttrs_cameraTargetLng = 3;
    public static final int MapAttrs_cameraTilt = 4;
    public static final int MapAttrs_cameraZoom = 5;
    public static final int MapAttrs_latLngBoundsNorthEastLatitude = 21;
    public static final int MapAttrs_latLngBoundsNorthEastLongitude = 22;
    public static final int MapAttrs_latLngBoundsSouthWestLatitude = 19;
    public static final int MapAttrs_latLngBoundsSouthWestLongitude = 20;
    public static final int MapAttrs_liteMode = 6;
    public static final int MapAttrs_mapType = 0;
    public static final int MapAttrs_uiCompass = 7;
    public static final int MapAttrs_uiMapToolbar = 15;
    public static final int MapAttrs_uiRotateGestures = 8;
    public static final int MapAttrs_uiScrollGestures = 9;
    public static final int MapAttrs_uiTiltGestures = 10;
    public static final int MapAttrs_uiZoomControls = 11;
    public static final int MapAttrs_uiZoomGestures = 12;
    public static final int MapAttrs_useViewLifecycle = 13;
    public static final int MapAttrs_zOrderOnTop = 14;
  }
}
