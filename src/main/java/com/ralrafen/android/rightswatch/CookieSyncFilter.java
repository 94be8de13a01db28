package com.ralrafen.android.rightswatch;

import a.a.a.a.b.d.c;
import a.a.a.a.m_2;
import a.a.a.a.n.d;
import a.a.a.a.n_2;

import java.io.IOException;
import java.util.Map;

public final class CookieSyncFilter extends a.a.a.a.i.b.v {

    a.a.a.a.b.d.k cookieStore = new a.a.a.a.b.d.k();
    c cookieSpec = new c();

    @Override
    public final Map a(n_2 target, a.a.a.a.s response, d context) throws a.a.a.a.a.m {

        // Checked failures in the cookie step are rethrown unchecked, so they skip this method's
        // declared exception.
        try {
            // Rebuild the request's Cookie headers from this response
            a.a.a.a.q request = a.a.a.a.b.d.a_2.a(context).j();
            cookieStore.a(response, context);
            request.d("Cookie");
            cookieSpec.a(request, context);
        }
        catch (m_2 e) { throw new RuntimeException(e); }
        catch (IOException e) { throw new RuntimeException(e); }

        // The superclass result is returned unchanged. The cookie step only changes the current
        // request.
        return super.a(target, response, context);
    }
}
