/*
 * Routes per-class operations for nine model classes to their matching Realm proxy classes. Most
 * methods first settle on a Class, then walk an equals chain over the same nine classes and call
 * that class's branch; a class outside the chain ends in a throw of the value built by
 * RealmProxyMediator.i, or j for names. The only shared state is the static modelClasses set,
 * filled once at class load and returned read-only by k. Adding or removing a model class means
 * editing every chain, the set, the map in h and the names in g and n together.
 */
package io.realm;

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
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import j$.util.DesugarCollections;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every override below must agree on the same nine model classes, since a class known to one chain
 * but missing from another would pass one step and throw at the next.
 */
@RealmModule
class NoteModuleMediator extends RealmProxyMediator {

    /**
     * Read-only set of the nine model classes handled here; it is built once at class load and the
     * same instance is handed out by every call to k.
     */
    private static final Set modelClasses;

    static {
        // An initial capacity of 9 gives a table of 16 buckets with a resize threshold of 12 at
        // the default 0.75 load factor, so adding the nine classes never triggers a resize.
        Set set = new HashSet(9);
        set.add(StarSign.class);
        set.add(MissionReview.class);
        set.add(Mission.class);
        set.add(EmotionResult.class);
        set.add(EmotionAnalysis.class);
        set.add(CopingCard.class);
        set.add(CopingBadge.class);
        set.add(Note.class);
        set.add(MonthCard.class);
        // Only the unmodifiable view is kept in the field, so callers of k cannot add or remove
        // classes through it.
        modelClasses = DesugarCollections.unmodifiableSet(set);
    }

    /**
     * Resolves the model class of realmModel, then passes the realm, the ColumnInfo that
     * realm.v().f returns for that class, the object cast to its model type, the update flag and
     * both collections to the proxy's static method, casting the result back through the resolved
     * class. For a managed StarSign proxy getSuperclass yields StarSign and the first branch runs;
     * for a plain StarSign instance getClass already yields StarSign. Equality is exact, so a
     * subclass of a model class that is not a proxy reaches the throw.
     */
    @Override
    public RealmModel c(Realm realm, RealmModel realmModel, boolean update, Map map, Set set) {
        // A managed proxy extends the model class, so its superclass is the model class
        @SuppressWarnings("unchecked") Class clazz = (realmModel instanceof RealmObjectProxy) ? (Class) realmModel.getClass().getSuperclass() : realmModel.getClass();

        // Each branch casts the ColumnInfo from realm.v().f to that proxy's own a_2 type before
        // the call, so the lookup for StarSign.class has to yield a StarSign proxy a_2 or the cast
        // throws ClassCastException before the proxy method runs.
        if (clazz.equals(StarSign.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_mission_model_StarSignRealmProxy.Y0(realm, (com_quaretec_lunadiary_mission_model_StarSignRealmProxy.a_2) realm.v().f(StarSign.class), (StarSign) realmModel, update, map, set));
        }
        else if (clazz.equals(MissionReview.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_mission_model_MissionReviewRealmProxy.Y0(realm, (com_quaretec_lunadiary_mission_model_MissionReviewRealmProxy.a_2) realm.v().f(MissionReview.class), (MissionReview) realmModel, update, map, set));
        }
        else if (clazz.equals(Mission.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_mission_model_MissionRealmProxy.S0(realm, (com_quaretec_lunadiary_mission_model_MissionRealmProxy.a_2) realm.v().f(Mission.class), (Mission) realmModel, update, map, set));
        }
        else if (clazz.equals(EmotionResult.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_emotion_EmotionResultRealmProxy.N0(realm, (com_quaretec_lunadiary_emotion_EmotionResultRealmProxy.a_2) realm.v().f(EmotionResult.class), (EmotionResult) realmModel, update, map, set));
        }
        else if (clazz.equals(EmotionAnalysis.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_emotion_EmotionAnalysisRealmProxy.N0(realm, (com_quaretec_lunadiary_emotion_EmotionAnalysisRealmProxy.a_2) realm.v().f(EmotionAnalysis.class), (EmotionAnalysis) realmModel, update, map, set));
        }
        else if (clazz.equals(CopingCard.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_copingcard_model_CopingCardRealmProxy.X0(realm, (com_quaretec_lunadiary_copingcard_model_CopingCardRealmProxy.a_2) realm.v().f(CopingCard.class), (CopingCard) realmModel, update, map, set));
        }
        else if (clazz.equals(CopingBadge.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_copingcard_model_CopingBadgeRealmProxy.f1(realm, (com_quaretec_lunadiary_copingcard_model_CopingBadgeRealmProxy.a_2) realm.v().f(CopingBadge.class), (CopingBadge) realmModel, update, map, set));
        }
        else if (clazz.equals(Note.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_common_model_NoteRealmProxy.j1(realm, (com_quaretec_lunadiary_common_model_NoteRealmProxy.a_2) realm.v().f(Note.class), (Note) realmModel, update, map, set));
        }
        else if (clazz.equals(MonthCard.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_challenge_MonthCardRealmProxy.W0(realm, (com_quaretec_lunadiary_challenge_MonthCardRealmProxy.a_2) realm.v().f(MonthCard.class), (MonthCard) realmModel, update, map, set));
        }
        else {
            // Reached for any class other than the nine; the exception comes from
            // RealmProxyMediator.i, so this method never returns normally on this path.
            throw RealmProxyMediator.i(clazz);
        }
    }

    /**
     * Picks the proxy by exact class equality and returns whatever that proxy's static method
     * returns for the unchanged schemaInfo.
     */
    @Override
    public ColumnInfo d(Class realmClass, OsSchemaInfo schemaInfo) {
        // RealmProxyMediator.a sees the class before any comparison, so whatever it enforces
        // applies even to classes the chain would reject.
        RealmProxyMediator.a(realmClass);

        if (realmClass.equals(StarSign.class)) {
            return com_quaretec_lunadiary_mission_model_StarSignRealmProxy.Z0(schemaInfo);
        }
        else if (realmClass.equals(MissionReview.class)) {
            return com_quaretec_lunadiary_mission_model_MissionReviewRealmProxy.Z0(schemaInfo);
        }
        else if (realmClass.equals(Mission.class)) {
            return com_quaretec_lunadiary_mission_model_MissionRealmProxy.T0(schemaInfo);
        }
        else if (realmClass.equals(EmotionResult.class)) {
            return com_quaretec_lunadiary_emotion_EmotionResultRealmProxy.O0(schemaInfo);
        }
        else if (realmClass.equals(EmotionAnalysis.class)) {
            return com_quaretec_lunadiary_emotion_EmotionAnalysisRealmProxy.O0(schemaInfo);
        }
        else if (realmClass.equals(CopingCard.class)) {
            return com_quaretec_lunadiary_copingcard_model_CopingCardRealmProxy.Y0(schemaInfo);
        }
        else if (realmClass.equals(CopingBadge.class)) {
            return com_quaretec_lunadiary_copingcard_model_CopingBadgeRealmProxy.g1(schemaInfo);
        }
        else if (realmClass.equals(Note.class)) {
            return com_quaretec_lunadiary_common_model_NoteRealmProxy.k1(schemaInfo);
        }
        else if (realmClass.equals(MonthCard.class)) {
            return com_quaretec_lunadiary_challenge_MonthCardRealmProxy.X0(schemaInfo);
        }
        else {
            throw RealmProxyMediator.i(realmClass);
        }
    }

    /**
     * Unlike c and q, this takes getSuperclass unconditionally, so it finds a branch only when
     * realmObject's direct superclass is one of the nine model classes; a plain model instance
     * reaches the throw with its parent class unless that parent is itself one of the nine. Each
     * proxy method gets 0 as its starting depth, with maxDepth and the cache map passed through
     * unchanged.
     */
    @Override
    public RealmModel e(RealmModel realmObject, int maxDepth, Map cache) {
        // The object is a managed proxy, whose superclass is the model class
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) realmObject.getClass().getSuperclass();

        if (clazz.equals(StarSign.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_mission_model_StarSignRealmProxy.a1((StarSign) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(MissionReview.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_mission_model_MissionReviewRealmProxy.a1((MissionReview) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Mission.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_mission_model_MissionRealmProxy.U0((Mission) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(EmotionResult.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_emotion_EmotionResultRealmProxy.P0((EmotionResult) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(EmotionAnalysis.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_emotion_EmotionAnalysisRealmProxy.P0((EmotionAnalysis) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(CopingCard.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_copingcard_model_CopingCardRealmProxy.Z0((CopingCard) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(CopingBadge.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_copingcard_model_CopingBadgeRealmProxy.h1((CopingBadge) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(Note.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_common_model_NoteRealmProxy.l1((Note) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(MonthCard.class)) {
            return (RealmModel) clazz.cast(com_quaretec_lunadiary_challenge_MonthCardRealmProxy.Y0((MonthCard) realmObject, 0, maxDepth, cache));
        }
        else {
            throw RealmProxyMediator.i(clazz);
        }
    }

    /**
     * Maps a simple class name to its model class by exact, case-sensitive comparison, so "Note"
     * matches but "note" or a fully qualified name reaches the throw built by
     * RealmProxyMediator.j. These strings must stay identical to those returned by n, which
     * performs the reverse mapping.
     */
    @Override
    public Class g(String className) {
        // RealmProxyMediator.b receives the name before any comparison, so it sees every input,
        // including names no branch accepts.
        RealmProxyMediator.b(className);

        if (className.equals("StarSign")) {
            return StarSign.class;
        }
        else if (className.equals("MissionReview")) {
            return MissionReview.class;
        }
        else if (className.equals("Mission")) {
            return Mission.class;
        }
        else if (className.equals("EmotionResult")) {
            return EmotionResult.class;
        }
        else if (className.equals("EmotionAnalysis")) {
            return EmotionAnalysis.class;
        }
        else if (className.equals("CopingCard")) {
            return CopingCard.class;
        }
        else if (className.equals("CopingBadge")) {
            return CopingBadge.class;
        }
        else if (className.equals("Note")) {
            return Note.class;
        }
        else if (className.equals("MonthCard")) {
            return MonthCard.class;
        }
        else {
            throw RealmProxyMediator.j(className);
        }
    }

    /**
     * Builds a fresh map on every call, pairing each of the nine model classes with the value its
     * proxy's static method returns; adding or removing entries affects only that caller's map.
     * HashMap(9) sizes the same way as the set: 16 buckets with threshold 12 hold nine entries
     * without a resize.
     */
    @Override
    public Map h() {
        Map map = new HashMap(9);
        map.put(StarSign.class, com_quaretec_lunadiary_mission_model_StarSignRealmProxy.c1());
        map.put(MissionReview.class, com_quaretec_lunadiary_mission_model_MissionReviewRealmProxy.c1());
        map.put(Mission.class, com_quaretec_lunadiary_mission_model_MissionRealmProxy.W0());
        map.put(EmotionResult.class, com_quaretec_lunadiary_emotion_EmotionResultRealmProxy.R0());
        map.put(EmotionAnalysis.class, com_quaretec_lunadiary_emotion_EmotionAnalysisRealmProxy.R0());
        map.put(CopingCard.class, com_quaretec_lunadiary_copingcard_model_CopingCardRealmProxy.b1());
        map.put(CopingBadge.class, com_quaretec_lunadiary_copingcard_model_CopingBadgeRealmProxy.j1());
        map.put(Note.class, com_quaretec_lunadiary_common_model_NoteRealmProxy.n1());
        map.put(MonthCard.class, com_quaretec_lunadiary_challenge_MonthCardRealmProxy.a1());
        return map;
    }

    /**
     * Returns the shared set from the static initializer, so every call yields the same instance,
     * and mutating calls on it are rejected by the unmodifiable wrapper.
     */
    @Override
    public Set k() {
        return modelClasses;
    }

    /**
     * Reverse of g, giving the simple name for a model class after RealmProxyMediator.a has seen
     * the class. Comparison is exact, so a proxy class passed here reaches the throw rather than
     * resolving to its model's name; callers must pass the model class itself.
     */
    @Override
    public String n(Class clazz) {
        RealmProxyMediator.a(clazz);

        if (clazz.equals(StarSign.class)) {
            return "StarSign";
        }
        else if (clazz.equals(MissionReview.class)) {
            return "MissionReview";
        }
        else if (clazz.equals(Mission.class)) {
            return "Mission";
        }
        else if (clazz.equals(EmotionResult.class)) {
            return "EmotionResult";
        }
        else if (clazz.equals(EmotionAnalysis.class)) {
            return "EmotionAnalysis";
        }
        else if (clazz.equals(CopingCard.class)) {
            return "CopingCard";
        }
        else if (clazz.equals(CopingBadge.class)) {
            return "CopingBadge";
        }
        else if (clazz.equals(Note.class)) {
            return "Note";
        }
        else if (clazz.equals(MonthCard.class)) {
            return "MonthCard";
        }
        else {
            throw RealmProxyMediator.i(clazz);
        }
    }

    /**
     * Uses isAssignableFrom rather than equals, so it returns true for eight of the model classes
     * and for any subclass of them, and never throws; since s casts a new Note proxy to Note, both
     * Note.class and the Note proxy class give true. EmotionResult, its subclasses and any
     * unrelated class give false.
     */
    @Override
    public boolean p(Class clazz) {
        // EmotionResult is deliberately not part of this check
        return StarSign.class.isAssignableFrom(clazz) ||
                MissionReview.class.isAssignableFrom(clazz) ||
                Mission.class.isAssignableFrom(clazz) ||
                EmotionAnalysis.class.isAssignableFrom(clazz) ||
                CopingCard.class.isAssignableFrom(clazz) ||
                CopingBadge.class.isAssignableFrom(clazz) ||
                Note.class.isAssignableFrom(clazz) ||
                MonthCard.class.isAssignableFrom(clazz);
    }

    /**
     * Resolves the model class the same way c does and returns the long produced by the matching
     * proxy's static method from the realm, the object cast to its model type and the cache map.
     * Only the nine model classes and their managed proxies resolve; anything else reaches the
     * throw from RealmProxyMediator.i.
     */
    @Override
    public long q(Realm realm, RealmModel object, Map cache) {
        // A managed proxy extends the model class, so its superclass is the model class
        @SuppressWarnings("unchecked") Class clazz = (object instanceof RealmObjectProxy) ? (Class) object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(StarSign.class)) {
            return com_quaretec_lunadiary_mission_model_StarSignRealmProxy.d1(realm, (StarSign) object, cache);
        }
        else if (clazz.equals(MissionReview.class)) {
            return com_quaretec_lunadiary_mission_model_MissionReviewRealmProxy.d1(realm, (MissionReview) object, cache);
        }
        else if (clazz.equals(Mission.class)) {
            return com_quaretec_lunadiary_mission_model_MissionRealmProxy.X0(realm, (Mission) object, cache);
        }
        else if (clazz.equals(EmotionResult.class)) {
            return com_quaretec_lunadiary_emotion_EmotionResultRealmProxy.S0(realm, (EmotionResult) object, cache);
        }
        else if (clazz.equals(EmotionAnalysis.class)) {
            return com_quaretec_lunadiary_emotion_EmotionAnalysisRealmProxy.S0(realm, (EmotionAnalysis) object, cache);
        }
        else if (clazz.equals(CopingCard.class)) {
            return com_quaretec_lunadiary_copingcard_model_CopingCardRealmProxy.c1(realm, (CopingCard) object, cache);
        }
        else if (clazz.equals(CopingBadge.class)) {
            return com_quaretec_lunadiary_copingcard_model_CopingBadgeRealmProxy.k1(realm, (CopingBadge) object, cache);
        }
        else if (clazz.equals(Note.class)) {
            return com_quaretec_lunadiary_common_model_NoteRealmProxy.o1(realm, (Note) object, cache);
        }
        else if (clazz.equals(MonthCard.class)) {
            return com_quaretec_lunadiary_challenge_MonthCardRealmProxy.b1(realm, (MonthCard) object, cache);
        }
        else {
            throw RealmProxyMediator.i(clazz);
        }
    }

    /**
     * Returns false for every one of the nine model classes, so no class in this module ever gets
     * true; a class outside the nine is not answered with false but reaches the throw, so the call
     * also checks that the class belongs here.
     */
    @Override
    public boolean r(Class clazz) {
        if (clazz.equals(StarSign.class)) {
            return false;
        }
        else if (clazz.equals(MissionReview.class)) {
            return false;
        }
        else if (clazz.equals(Mission.class)) {
            return false;
        }
        else if (clazz.equals(EmotionResult.class)) {
            return false;
        }
        else if (clazz.equals(EmotionAnalysis.class)) {
            return false;
        }
        else if (clazz.equals(CopingCard.class)) {
            return false;
        }
        else if (clazz.equals(CopingBadge.class)) {
            return false;
        }
        else if (clazz.equals(Note.class)) {
            return false;
        }
        else if (clazz.equals(MonthCard.class)) {
            return false;
        }
        else {
            throw RealmProxyMediator.i(clazz);
        }
    }

    /**
     * Creates a new proxy for the requested model class through its no-argument constructor while
     * the object context fetched from BaseRealm.k holds the realm, row, column info, default-value
     * flag and excluded-field list. The context is loaded before RealmProxyMediator.a and the
     * class comparison, and the finally block calls a on it whether a proxy was returned or an
     * exception left the method.
     */
    @Override
    public RealmModel s(Class clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List excludeFields) {
        // The fetched value is cast to RealmObjectContext once, and that same instance receives
        // the load in the try block and the call in finally.
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.k.get();
        try {
            // baseRealm arrives typed as Object and is cast to BaseRealm here; an argument of
            // another type throws ClassCastException inside the try, so the finally block still
            // runs.
            objectContext.g((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            RealmProxyMediator.a(clazz);

            if (clazz.equals(StarSign.class)) {
                return (RealmModel) clazz.cast(new com_quaretec_lunadiary_mission_model_StarSignRealmProxy());
            }
            else if (clazz.equals(MissionReview.class)) {
                return (RealmModel) clazz.cast(new com_quaretec_lunadiary_mission_model_MissionReviewRealmProxy());
            }
            else if (clazz.equals(Mission.class)) {
                return (RealmModel) clazz.cast(new com_quaretec_lunadiary_mission_model_MissionRealmProxy());
            }
            else if (clazz.equals(EmotionResult.class)) {
                return (RealmModel) clazz.cast(new com_quaretec_lunadiary_emotion_EmotionResultRealmProxy());
            }
            else if (clazz.equals(EmotionAnalysis.class)) {
                return (RealmModel) clazz.cast(new com_quaretec_lunadiary_emotion_EmotionAnalysisRealmProxy());
            }
            else if (clazz.equals(CopingCard.class)) {
                return (RealmModel) clazz.cast(new com_quaretec_lunadiary_copingcard_model_CopingCardRealmProxy());
            }
            else if (clazz.equals(CopingBadge.class)) {
                return (RealmModel) clazz.cast(new com_quaretec_lunadiary_copingcard_model_CopingBadgeRealmProxy());
            }
            else if (clazz.equals(Note.class)) {
                return (RealmModel) clazz.cast(new com_quaretec_lunadiary_common_model_NoteRealmProxy());
            }
            else if (clazz.equals(MonthCard.class)) {
                return (RealmModel) clazz.cast(new com_quaretec_lunadiary_challenge_MonthCardRealmProxy());
            }
            else {
                throw RealmProxyMediator.i(clazz);
            }
        }
        finally {
            // Runs on both the return and the throw paths, so each call to g on this context is
            // followed by exactly one call to a, even when g itself throws.
            objectContext.a();
        }
    }

    /**
     * Answers true unconditionally, with no dependence on any model class.
     */
    @Override
    public boolean t() {
        return true;
    }

    /**
     * Resolves the class from newObject's direct superclass, so, as in e, only an object whose
     * parent is one of the nine model classes reaches a named branch. Each branch throws the value
     * RealmProxyMediator.l builds from the fully qualified model class name and any other class
     * throws the value from i, so the method never returns normally; realmProxy, cache and flags
     * are never read.
     */
    @Override
    public void u(Realm realm, RealmModel realmProxy, RealmModel newObject, Map cache, Set flags) {
        // None of these model classes is embedded, so every known class is rejected
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) newObject.getClass().getSuperclass();
        if (clazz.equals(StarSign.class)) {
            throw RealmProxyMediator.l("com.quaretec.lunadiary.mission.model.StarSign");
        }
        else if (clazz.equals(MissionReview.class)) {
            throw RealmProxyMediator.l("com.quaretec.lunadiary.mission.model.MissionReview");
        }
        else if (clazz.equals(Mission.class)) {
            throw RealmProxyMediator.l("com.quaretec.lunadiary.mission.model.Mission");
        }
        else if (clazz.equals(EmotionResult.class)) {
            throw RealmProxyMediator.l("com.quaretec.lunadiary.emotion.EmotionResult");
        }
        else if (clazz.equals(EmotionAnalysis.class)) {
            throw RealmProxyMediator.l("com.quaretec.lunadiary.emotion.EmotionAnalysis");
        }
        else if (clazz.equals(CopingCard.class)) {
            throw RealmProxyMediator.l("com.quaretec.lunadiary.copingcard.model.CopingCard");
        }
        else if (clazz.equals(CopingBadge.class)) {
            throw RealmProxyMediator.l("com.quaretec.lunadiary.copingcard.model.CopingBadge");
        }
        else if (clazz.equals(Note.class)) {
            throw RealmProxyMediator.l("com.quaretec.lunadiary.common.model.Note");
        }
        else if (clazz.equals(MonthCard.class)) {
            throw RealmProxyMediator.l("com.quaretec.lunadiary.challenge.MonthCard");
        }
        else {
            // Classes outside the nine use RealmProxyMediator.i, the same helper as the other
            // chains, rather than l with a name string.
            throw RealmProxyMediator.i(clazz);
        }
    }
}
