/*
 * Fetches the promoted app on a background thread from a response shaped {"data":{"data":[...]}},
 * reading only the first array entry. If that entry's update_time differs from the stored one, the
 * task copies name, activity, package, icon URL and download URL onto the shared item. It then
 * downloads and decodes the icon, persists the target fields, writes the raw and composited icon
 * files and signals MarketItem's handler. Matching times only stamp the check. A failed fetch, a
 * JSON error or an undecodable icon ends the run with no stamp, so the next checkUpdate retries.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;
import com.dranelio.iphonelaunche.applethemer.utils.AppConstants;
import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;
import com.dranelio.iphonelaunche.applethemer.data.ShareUtils;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MarketUpdateTask
        implements Runnable {
    final MarketItem marketItem;
    final Context context;

    MarketUpdateTask(MarketItem marketItem, Context context) {
        this.marketItem = marketItem;
        this.context = context;
    }

    @Override
    public void run() {
        JSONObject promoteApp;
        String url = AppConstants.getAdPositionUrl(context);
        Log.e("AdLoader", "apploader getpromote url = " + url);
        // A null response skips everything below and leaves the stamp unset.
        String response = HttpUtils.get(url);
        Log.i("AdLoader", "apploader getpromote app = " + response);
        if (response != null) {
            try {
                promoteApp = new JSONObject(response);
                if (promoteApp.has("data")) {
                    promoteApp = promoteApp.getJSONObject("data");
                    if (promoteApp.has("data")) {
                        JSONArray arrays = promoteApp.getJSONArray("data");
                        // An empty array makes get(0) throw JSONException, and so does a missing
                        // key in getString; both are caught below.
                        JSONObject jsonObject = (JSONObject) arrays.get(0);
                        // Set before the comparison, so it holds the server time even when nothing
                        // else changes.
                        marketItem.item.secondaryLabel = jsonObject.getString("update_time");
                        // Only refresh when the server reports a newer update time
                        if (marketItem.item.secondaryLabel == null || !marketItem.item.secondaryLabel.equals(
                                LauncherItem.getMarketUpdateTime(context))) {
                            marketItem.item.title = jsonObject.getString("name");
                            marketItem.item.targetClassName = jsonObject.getString("activity");
                            marketItem.item.targetPackageName = jsonObject.getString("package");
                            marketItem.item.primaryLabel = jsonObject.getString("icon");
                            marketItem.item.downloadUrl = jsonObject.getString("url");
                            // Opened directly so that the raw bytes can be read, with a 10-second
                            // read timeout.
                            URL iconUrl = new URL(jsonObject.getString("icon"));
                            HttpURLConnection urlConnection = (HttpURLConnection) iconUrl.openConnection();
                            urlConnection.setRequestMethod("GET");
                            urlConnection.setReadTimeout(10000);
                            byte[] iconBytes = null;
                            try {
                                // Any status other than 200 leaves iconBytes null, which ends the
                                // update at the check below.
                                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    InputStream inputStream = urlConnection.getInputStream();
                                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                    byte[] buffer = new byte[1024];
                                    int length;
                                    while ((length = inputStream.read(buffer)) != -1) {
                                        outputStream.write(buffer, 0, length);
                                    }
                                    iconBytes = outputStream.toByteArray();
                                    outputStream.close();
                                    inputStream.close();
                                }
                            } finally {
                                // Also closes the stream when reading fails.
                                urlConnection.disconnect();
                            }
                            if (iconBytes == null) {
                                return;
                            }
                            // decodeByteArray returns null for undecodable data, which abandons the
                            // update the same way.
                            Bitmap iconBitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                            if (iconBitmap == null) {
                                return;
                            }
                            // Package, activity and download URL are persisted, once the new icon is
                            // had, so initFromContext can restore them on the next start.
                            LauncherItem.setMarketActivity(context, marketItem.item.targetClassName);
                            LauncherItem.setMarketPackage(context, marketItem.item.targetPackageName);
                            LauncherItem.setMarketDownloadUrl(context, marketItem.item.downloadUrl);
                            // The raw icon is stored for reloadOriginIcon before the composited
                            // copy is made.
                            MarketItem.saveBitmap(iconBitmap, MarketItem.getOriginIconPath());
                            // The install check reads the package just persisted, so the composite
                            // follows the new target.
                            if (ShareUtils.isPackageInstalled(context, LauncherItem.getMarketPackage(this.context))) {
                                marketItem.item.icon = MarketItem.saveBitmap(
                                        MarketItem.withCommonBg(iconBitmap),
                                        MarketItem.getMarketIconPath());
                            } else {
                                marketItem.item.icon = MarketItem.saveBitmap(
                                        MarketItem.withDownloadMask(iconBitmap),
                                        MarketItem.getMarketIconPath());
                            }
                            // View changes are left to the handler's thread; this thread has only
                            // filled item fields and files.
                            marketItem.handler.sendEmptyMessage(marketItem.updateWhat);
                            return;
                        }
                        // Reached only when the update times match; it records the check so the
                        // next day-long wait starts now.
                        PrefUtils.putString(this.context, "last_update_market", "" + new Date().getTime());
                    }
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                // IO failures from the icon download also leave the stamp unset.
                e.printStackTrace();
                return;
            }
        }
    }
}
