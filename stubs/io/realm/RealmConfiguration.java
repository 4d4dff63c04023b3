// Stand-in for Realm's RealmConfiguration (realm-android; its native library does not load on the
// JVM): a file under the app's files dir, its schema version and migration, the model classes its
// modules name, and an asset copied in when the file does not exist yet.
package io.realm;

import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmConfiguration {
    final String path;
    final long schemaVersion;
    final RealmMigration migration;
    final List<Class<?>> classes;
    final String assetFile;

    private RealmConfiguration(Builder builder) {
        path = new File(builder.dir, builder.name).getAbsolutePath();
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        classes = builder.classes;
        assetFile = builder.assetFile;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {
        private final File dir;
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private final List<Class<?>> classes = new ArrayList<>();
        private String assetFile;

        public Builder() {
            if (Realm.context == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            dir = Realm.context.getFilesDir();
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            // This adds to the classes from earlier calls, whereas Realm's builder replaces the
            // modules set before; a module without @RealmModule gives a NullPointerException here,
            // not Realm's IllegalArgumentException.
            Collections.addAll(classes, baseModule.getClass().getAnnotation(RealmModule.class).classes());
            for (Object module : additionalModules) {
                modules(module);
            }
            return this;
        }

        public Builder assetFile(String assetFile) {
            this.assetFile = assetFile;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
