package com.renlavex.lvxingyongche_enterprise.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

    /**
     * Static, so every activity added here stays reachable for the life of the process until it is
     * removed.
     */
    public static List<Activity> activityList = new ArrayList<Activity>();
    public static int num = 8;

}
