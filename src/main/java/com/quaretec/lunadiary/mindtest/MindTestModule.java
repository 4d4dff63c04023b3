package com.quaretec.lunadiary.mindtest;

import io.realm.annotations.RealmModule;

/**
 * The mind-test classes in mymind.realm (DatabaseHelper.getMindTestConfig).
 */
@RealmModule(classes = {})
public class MindTestModule {
}
