package com.quaretec.lunadiary.mindtest;

import com.quaretec.lunadiary.model.MindTest;
import com.quaretec.lunadiary.model.Question;
import com.quaretec.lunadiary.model.TestResult;

import io.realm.annotations.RealmModule;

/**
 * The mind-test classes in mymind.realm (DatabaseHelper.getMindTestConfig).
 */
@RealmModule(classes = {Question.class, TestResult.class, MindTest.class})
public class MindTestModule {
}
