// Stand-in for stetho-realm (com.uphyca.stetho_realm), not the real library. It hands on Stetho's
// default inspector modules; it adds no Realm table view of its own.
package com.uphyca.stetho_realm;

import android.content.Context;

import com.facebook.stetho.InspectorModulesProvider;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.inspector.protocol.ChromeDevtoolsDomain;

public class RealmInspectorModulesProvider implements InspectorModulesProvider {
    private final Context context;

    private RealmInspectorModulesProvider(Context context) {
        this.context = context;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    public Iterable<ChromeDevtoolsDomain> get() {
        return Stetho.defaultInspectorModulesProvider(context).get();
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        /** Meta tables would only be listed beside the Realm tables, which the stand-in does not show. */
        public Builder withMetaTables() {
            return this;
        }

        /** The row limit of the Realm table view, which the stand-in does not show. */
        public Builder withLimit(long limit) {
            return this;
        }

        public RealmInspectorModulesProvider build() {
            return new RealmInspectorModulesProvider(context);
        }
    }
}
