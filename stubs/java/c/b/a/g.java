package c.b.a;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * The image loader the files call under minified names (Glide's with, load, placeholder and into),
 * handing on to Picasso: Glide 3, the served Glide that needs no AAR, cannot load files on this build's
 * JVM. v(context) starts a request, s(file) and t(url) load (an empty URL shows only the
 * placeholder, as Glide does), F(resId) sets the placeholder and k(view) loads into the view.
 */
public class g {
    private final Picasso picasso;

    private g(Picasso picasso) {
        this.picasso = picasso;
    }

    public static g v(Context context) {
        return new g(Picasso.with(context));
    }

    public Request s(File file) {
        return new Request(picasso.load(file));
    }

    public Request t(String url) {
        return new Request(picasso.load(TextUtils.isEmpty(url) ? null : url));
    }

    public static class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        public Request F(int placeholderId) {
            creator.placeholder(placeholderId);
            return this;
        }

        public void k(ImageView view) {
            creator.into(view);
        }
    }
}
