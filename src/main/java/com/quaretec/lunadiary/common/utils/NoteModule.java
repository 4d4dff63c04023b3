package com.quaretec.lunadiary.common.utils;

import com.quaretec.lunadiary.challenge.MonthCard;
import com.quaretec.lunadiary.common.model.Note;
import com.quaretec.lunadiary.copingcard.model.CopingBadge;
import com.quaretec.lunadiary.copingcard.model.CopingCard;
import com.quaretec.lunadiary.emotion.EmotionAnalysis;
import com.quaretec.lunadiary.emotion.EmotionResult;
import com.quaretec.lunadiary.mission.model.Mission;
import com.quaretec.lunadiary.mission.model.MissionReview;
import com.quaretec.lunadiary.mission.model.StarSign;

import io.realm.annotations.RealmModule;

/**
 * The diary's classes in the default Realm (DatabaseHelper.getDefaultConfig).
 */
@RealmModule(classes = {Note.class, MonthCard.class, EmotionAnalysis.class, EmotionResult.class, CopingCard.class, CopingBadge.class,
        Mission.class, MissionReview.class, StarSign.class})
public class NoteModule {
}
