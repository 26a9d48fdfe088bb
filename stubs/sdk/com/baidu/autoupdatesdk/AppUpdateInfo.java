// Stand-in for the Baidu auto-update SDK's AppUpdateInfo: an available update; this stand-in never reports one.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
}
