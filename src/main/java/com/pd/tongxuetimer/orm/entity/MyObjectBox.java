/*
 * Builds the database store configuration. builder() wraps the serialized model from getModel() in
 * a BoxStoreBuilder and registers RecordEntity_ as the metadata for the one entity. getModel()
 * records the last-used entity, index and relation ids, and adds RecordEntity through
 * buildEntityRecordEntity before serializing. The ids and uids here must agree with those in
 * RecordEntity_; for example, startMillis uses property id 5 in both.
 */
package com.pd.tongxuetimer.orm.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(RecordEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity id 2 and its uid repeat the values set on the entity in buildEntityRecordEntity,
        // so changing one means changing both.
        modelBuilder.lastEntityId(2, 6221941110631059354L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntityRecordEntity(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityRecordEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("RecordEntity");
        // lastPropertyId 18 matches monthOfYear, the highest property id below. Property ids do
        // not follow declaration order: year is 12 and hourOfDay is 15.
        entityBuilder.id(2, 6221941110631059354L).lastPropertyId(18, 7678205531199212785L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2624761395761106531L).flags(1);
        entityBuilder.property("startMillis", 6).id(5, 6665700883776866107L).flags(4);
        entityBuilder.property("endMillis", 6).id(6, 5194724796336450509L).flags(4);
        entityBuilder.property("duration", 6).id(7, 6242291321020778410L).flags(4);
        entityBuilder.property("hourOfDay", 5).id(15, 6847440214566146830L).flags(4);
        entityBuilder.property("dayOfWeek", 5).id(16, 5880749948098298781L).flags(4);
        entityBuilder.property("weekOfMonth", 5).id(17, 6534738639844078547L).flags(4);
        entityBuilder.property("monthOfYear", 5).id(18, 7678205531199212785L).flags(4);
        entityBuilder.property("year", 5).id(12, 8723839414088688212L).flags(4);
        entityBuilder.property("description", 9).id(13, 1038747642707548861L);
        entityBuilder.property("tag", 9).id(14, 6459350989348456979L);      
        entityBuilder.entityDone();        
    }
}
