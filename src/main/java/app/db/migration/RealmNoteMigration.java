/*
 * Upgrades the stored Realm schema one step at a time, from the version found on disk up to the
 * current layout. migrate takes the schema once, then runs a chain of guarded blocks in ascending
 * order. Each block reshapes classes such as Note, CopingCard, CopingBadge, Mission and their
 * relatives, and most of them then raise oldVersion so the next guard sees the version just
 * produced. A database already at a later version skips the earlier blocks. getInstance hands out
 * one shared migration object.
 */
package app.db.migration;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

/**
 * Realm schema migration.
 */
public class RealmNoteMigration implements RealmMigration {


	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static RealmNoteMigration instance;

	public static RealmNoteMigration getInstance() {
		if (instance == null) {
			instance = new RealmNoteMigration();
		}
		return instance;
	}



	@Override
	public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
		RealmSchema schema = realm.getSchema();

		// Migrate to version 1: Add a videoUrl.
		 if (oldVersion == 0) {
			 // The hasField check lets this run over a schema that already has videoUrl without
			 // trying to add the field twice.
			 RealmObjectSchema note = schema.get("Note");
			 if (!note.hasField("videoUrl")) {
				 note.addField("videoUrl", String.class);
			 }
			 oldVersion++;
		 }


		// A version-0 file reaches this point as 1 after the block above, so 1 < 20 holds and it
		// goes on through every later block in turn. A file at 20 or above skips this one.
		if (oldVersion < 20) {
			RealmObjectSchema t = schema.create("MonthCard");
			t
					.addField("month", String.class, FieldAttribute.PRIMARY_KEY)
					.addField("title", String.class)
					.addField("progress", int.class)				;
			oldVersion++;
		}

		if (oldVersion < 21) {
			RealmObjectSchema t = schema.create("CopingBadge");
			t.addField("id", long.class, FieldAttribute.PRIMARY_KEY)
					.addField("progress", int.class)
					.addField("badgeResourceId", int.class);

			t = schema.create("CopingCard");
			t.addField("id", long.class, FieldAttribute.PRIMARY_KEY)
					.addField("sentence", String.class)
					.addField("backgroundColorId", int.class)
					.addField("badgeId", int.class)
					.addRealmListField("dates", Date.class);

			// EmotionResult has no primary key. It is created before EmotionAnalysis because the
			// analysisEmotions list field needs its schema object.
			RealmObjectSchema emotionResult = schema.create("EmotionResult");
			emotionResult.addField("title", String.class)
					.addField("intensity", double.class)
					.addField("sentiment", double.class);

			t = schema.create("EmotionAnalysis");
			t.addField("id", long.class, FieldAttribute.PRIMARY_KEY)
					.addField("noteId", int.class)
					.addRealmListField("seteneceEmotions", Integer.class)
					.addRealmListField("analysisEmotions", emotionResult);
			oldVersion++;
		}

		if (oldVersion < 22) {
			// Drops the two fields added under version 21 and adds their replacements, without
			// copying the stored values across. The hasField checks let this run when the old
			// fields are already gone.
			RealmObjectSchema t = schema.get("CopingCard");
			if (t.hasField("backgroundColorId"))
				t.removeField("backgroundColorId");
			if (t.hasField("badgeId"))
				t.removeField("badgeId");
			t
					.addField("backgroundColor", int.class)
					.addField("badgeIdName", String.class)
			;

			t = schema.get("CopingBadge");
			if (t.hasField("badgeResourceId"))
				t.removeField("badgeResourceId");

			t
					.addField("title", String.class)
					.addField("titleResourceName", String.class)
					.addField("badgeResourceName", String.class)
			;
			oldVersion++;
		}

		if (oldVersion < 23) {
			schema.create("Mission")
					.addField("id", long.class, FieldAttribute.PRIMARY_KEY)
					.addField("title", String.class)
					.addField("rating", int.class)
					.addField("bookmarked", boolean.class)
					.addRealmListField("dates", Date.class)
					.addRealmListField("reviews", String.class)
			;

			oldVersion++;
		}

		if (oldVersion < 24) {
			// These removals have no hasField guard, so they depend on the version-23 block having
			// created all three fields.
			RealmObjectSchema t = schema.get("Mission");
			t
					.removeField("rating")
					.removeField("dates")
					.removeField("reviews");

			// addField returns the same schema object, so t refers to CopingBadge here until it is
			// reassigned below.
			t = schema.get("CopingBadge")
					.addField("startDate", Date.class)
					.addField("endDate", Date.class);
			t = schema.create("MissionReview");
			t.addField("id", long.class,FieldAttribute.PRIMARY_KEY)
					.addField("missionId", long.class)
					.addField("title", String.class)
					.addField("rating", float.class)
					.addField("date", Date.class)
					.addField("review", String.class)
			;
			t = schema.create("StarSign");
			t.addField("id", long.class,FieldAttribute.PRIMARY_KEY)
					.addField("progress", int.class)
					.addField("title", String.class)
					.addField("musicResource", String.class)
					.addField("startDate", Date.class)
					.addField("endDate", Date.class)
			;
			oldVersion++;
		}

		if (oldVersion < 25) {
			RealmObjectSchema t = schema.get("CopingCard");
			t.addField("textStyle", int.class);
			if (t.hasField("backgroundColor"))
				t.removeField("backgroundColor");
			t = schema.get("CopingBadge");

			if (t.hasField("titleResourceName"))
				t.removeField("titleResourceName");
			if (t.hasField("badgeResourceName"))
				t.removeField("badgeResourceName");
			oldVersion++;
		}

		if (oldVersion < 26) {
			RealmObjectSchema t = schema.get("CopingBadge");
			// When no CopingBadge class exists, the field is not added, but the version still
			// advances.
			if (t != null)
			t.addField("lastUsedDate", Date.class);
			oldVersion++;
		}


		if (oldVersion < 27) {
			RealmObjectSchema t = schema.get("Mission");
			if (t != null)
			t.addField("globalId", int.class);
			oldVersion++;
		}

		if (oldVersion < 28) {
			// This is the last step. It adds emojis only when the field is missing, and it does
			// not advance oldVersion.
			RealmObjectSchema t = schema.get("Note");
			if (t.hasField("emojis")){

			} else {
				t.addField("emojis", String.class);
			}
	  }



	}
}
