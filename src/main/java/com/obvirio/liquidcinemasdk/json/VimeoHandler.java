/*
 * Implements the Vimeo presenter on top of the Vimeo networking client. vimeoGetData fetches one
 * video synchronously and writes its stream links and frame length into an LcResourceInfo. The
 * login and logout methods wrap the client's code-grant and logout calls. The client is a
 * process-wide singleton configured by init, and every outcome reaches the UI only through a
 * weakly held view, with exceptions turned into view callbacks or null returns.
 */
package com.obvirio.liquidcinemasdk.json;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obvirio.liquidcinemasdk.ConstantLc;
import com.obvirio.liquidcinemasdk.LcProjectInfo;
import com.obvirio.liquidcinemasdk.LcResourceInfo;
import com.obvirio.liquidcinemasdk.account.AccountCache;
import com.obvirio.liquidcinemasdk.account.NetLogger;
import com.vimeo.networking.Configuration;
import com.vimeo.networking.VimeoClient;
import com.vimeo.networking.callbacks.AuthCallback;
import com.vimeo.networking.callbacks.VimeoCallback;
import com.vimeo.networking.model.Video;
import com.vimeo.networking.model.VideoFile;
import com.vimeo.networking.model.VimeoAccount;
import com.vimeo.networking.model.error.VimeoError;

import java.lang.ref.WeakReference;

import retrofit2.Response;

/**
 * Vimeo side of the project parsers: looks a video up with the project's access token and fills
 * the branch's stream URLs and length, and handles the code-grant login and logout.
 */
public final class VimeoHandler implements VimeoContract.Presenter {
    /**
     * Held weakly so the handler does not keep a finished activity alive; each callback drops its
     * message once the view has been collected.
     */
    private final WeakReference<VimeoContract.View> view;
    private String accessToken;

    public VimeoHandler(VimeoContract.View view) {
        this.view = new WeakReference<>(view);
    }

    /**
     * Reconfigures the global VimeoClient only when the token changes; the first call always
     * configures, because accessToken starts out null.
     */
    private void init(Context context, String token) {
        if (accessToken != null && accessToken.equals(token)) {
            return;
        }
        AccountCache.init(context);
        Configuration configuration = new Configuration.Builder(token)
                .setDebugLogger(new NetLogger())
                .build();
        VimeoClient.initialize(configuration);
        accessToken = token;
    }

    /**
     * Fetches the video uri and writes into resource: the HLS link as the 2K stream, a progressive
     * file of 4K width as the 4K stream (the widest other file as the 2K stream when there is no
     * HLS), the visual-timecode flag on both, and the length in frames.
     */
    @Override
    public void vimeoGetData(Context context, String uri, String fileName, boolean isProjectSpecified, LcProjectInfo project,
            boolean idOnlyMode, String manifestPath, boolean skipDownloadCheck, LcResourceInfo resource, int index) {
        try {
            // manifestPath is the value passed to init as the access token.
            init(context, manifestPath);
            // A bare id such as "12345" becomes "/videos/12345"; a value that already starts with
            // "/" is used as given.
            String path = uri.startsWith("/") ? uri : "/videos/" + uri;
            // This is a blocking network call, so the method must run off the main thread.
            Response<Video> response = VimeoClient.getInstance().fetchVideoSync(path, null);
            Video video = response.body();
            if (!response.isSuccessful() || video == null) {
                VimeoContract.View v = view.get();
                if (v != null) {
                    // A non-success status, e.g. 403, is reported with its HTTP code, and resource
                    // is left untouched.
                    v.showRequireProAccountMessage("Vimeo video " + uri + ": HTTP " + response.code());
                }
                return;
            }
            VideoFile hls = video.getPlay() != null ? video.getPlay().getHlsVideoFile() : null;
            if (hls != null && !TextUtils.isEmpty(hls.getLink())) {
                resource.video_stream_2k = hls.getLink();
            }
            // Every progressive file 3840 pixels wide or more replaces the 4K stream, so the last
            // such file wins. Narrower files compete for 2K only when there is no HLS file, and
            // the widest of them wins.
            if (video.getPlay() != null && video.getPlay().getProgressiveVideoFiles() != null) {
                int widest = 0;
                for (VideoFile file : video.getPlay().getProgressiveVideoFiles()) {
                    if (file.getWidth() >= 3840) {
                        resource.video_stream_4k = file.getLink();
                    } else if (hls == null && file.getWidth() > widest) {
                        widest = file.getWidth();
                        resource.video_stream_2k = file.getLink();
                    }
                }
            }
            // Both timecode flags come from idOnlyMode, whatever files were found.
            resource.video_stream_2kIsTimeCode = idOnlyMode;
            resource.video_stream_4kIsTimeCode = idOnlyMode;
            // duration is in seconds; e.g. 10 s at a frame rate of 25 would give 250 frames,
            // rounded to the nearest frame.
            resource.video_duration = Math.round(video.duration * ConstantLc.frameRate);
        } catch (Exception e) {
            VimeoContract.View v = view.get();
            if (v != null) {
                v.showToast("Vimeo: " + e.getMessage());
            }
        }
    }

    @Override
    public void logout(Context context) {
        try {
            // Success and failure both notify the view, so the UI leaves its logged-in state
            // either way.
            VimeoClient.getInstance().logOut(new VimeoCallback<Object>() {
                @Override
                public void success(Object o) {
                    notifyLogout();
                }

                @Override
                public void failure(VimeoError error) {
                    notifyLogout();
                }
            });
        } catch (Exception e) {
            notifyLogout();
        }
    }

    private void notifyLogout() {
        VimeoContract.View v = view.get();
        if (v != null) {
            v.onLogoutUpdate();
        }
    }

    /** Completes the code-grant login with the redirect the browser came back with. */
    @Override
    public void handleRedirectCall(final Context context, String redirectUri) {
        try {
            // If the redirect has no code parameter, the login fails at once with no network call.
            String code = Uri.parse(redirectUri).getQueryParameter("code");
            if (TextUtils.isEmpty(code)) {
                failed();
                return;
            }
            VimeoClient.getInstance().authenticateWithCodeGrant(redirectUri, new AuthCallback() {
                @Override
                public void success() {
                    VimeoContract.View v = view.get();
                    if (v != null) {
                        // The user name may be null if the client holds no account after login.
                        v.showVimeoAuthenticationSuccessful(getUserName(context));
                    }
                }

                @Override
                public void failure(VimeoError error) {
                    failed();
                }
            });
        } catch (Exception e) {
            failed();
        }
    }

    private void failed() {
        VimeoContract.View v = view.get();
        if (v != null) {
            v.showVimeoAuthenticationFailedMessage();
        }
    }

    @Override
    public String getAuthenticationWebsiteUri(Context context) {
        try {
            return VimeoClient.getInstance().getCodeGrantAuthorizationURI();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getUserName(Context context) {
        try {
            VimeoAccount account = VimeoClient.getInstance().getVimeoAccount();
            return account != null && account.user != null ? account.user.name : null;
        } catch (Exception e) {
            return null;
        }
    }
}
