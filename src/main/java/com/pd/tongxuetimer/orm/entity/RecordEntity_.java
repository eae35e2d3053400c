/*
 * Describes RecordEntity to the ObjectBox runtime. Static Property objects give each field's
 * ordinal, property id, Java type and name. The interface getters return these shared constants,
 * and the nested id getter reads the id field straight from an entity. MyObjectBox registers
 * __INSTANCE with the store builder, and query code can use the static properties as field
 * references.
 */
package com.pd.tongxuetimer.orm.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class RecordEntity_ implements EntityInfo<RecordEntity> {
    public static final String __DB_NAME = "RecordEntity";    
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "RecordEntity";
    public static final Class<RecordEntity> __ENTITY_CLASS = RecordEntity.class;
    public static final CursorFactory<RecordEntity> __CURSOR_FACTORY = new RecordEntityCursor.Factory();
    static final RecordEntityIdGetter __ID_GETTER = new RecordEntityIdGetter();    
    /**
     * __INSTANCE must stay above the Property fields. Each Property constructor receives
     * __INSTANCE, and static initializers run in textual order, so if it were moved below them the
     * properties would receive null.
     */
    public static final RecordEntity_ __INSTANCE = new RecordEntity_();    
        
    /**
     * The arguments are this entity info, the ordinal in __ALL_PROPERTIES, the property id that
     * must match MyObjectBox, the Java type and the name. Only id also passes true and a database
     * name, and __ID_PROPERTY points at it.
     */
    public static final Property<RecordEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");    
    public static final Property<RecordEntity> startMillis = new Property<>(__INSTANCE, 1, 5, long.class, "startMillis");    
    public static final Property<RecordEntity> endMillis = new Property<>(__INSTANCE, 2, 6, long.class, "endMillis");    
    public static final Property<RecordEntity> duration = new Property<>(__INSTANCE, 3, 7, long.class, "duration");    
    public static final Property<RecordEntity> hourOfDay = new Property<>(__INSTANCE, 4, 15, int.class, "hourOfDay");    
    public static final Property<RecordEntity> dayOfWeek = new Property<>(__INSTANCE, 5, 16, int.class, "dayOfWeek");    
    public static final Property<RecordEntity> weekOfMonth = new Property<>(__INSTANCE, 6, 17, int.class, "weekOfMonth");    
    public static final Property<RecordEntity> monthOfYear = new Property<>(__INSTANCE, 7, 18, int.class, "monthOfYear");    
    public static final Property<RecordEntity> year = new Property<>(__INSTANCE, 8, 12, int.class, "year");    
    public static final Property<RecordEntity> description = new Property<>(__INSTANCE, 9, 13, String.class, "description");    
    public static final Property<RecordEntity> tag = new Property<>(__INSTANCE, 10, 14, String.class, "tag");    
    
    
    /**
     * The array order must follow the ordinals given as the second Property argument, from 0 for
     * id up to 10 for tag.
     */
    @SuppressWarnings("unchecked")
    public static final Property<RecordEntity>[] __ALL_PROPERTIES = new Property[]{
        id,
        startMillis,
        endMillis,
        duration,
        hourOfDay,
        dayOfWeek,
        weekOfMonth,
        monthOfYear,
        year,
        description,
        tag
    };
    public static final Property<RecordEntity> __ID_PROPERTY = id;
    
    @Override
    public Class<RecordEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }  
    
    @Override
    public String getDbName() {
        return __DB_NAME;
    }
    
    @Override
    public Property<RecordEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }    
    
    @Override
    public Property<RecordEntity> getIdProperty() {
        return __ID_PROPERTY;
    }
    
    @Override
    public IdGetter<RecordEntity> getIdGetter() {
        return __ID_GETTER;
    }  
    
    @Override
    public CursorFactory<RecordEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
    
    static final class RecordEntityIdGetter implements IdGetter<RecordEntity> {
        @Override
        public long getId(RecordEntity object) {
            // Reads the field directly, so RecordEntity must keep id as a long field visible to
            // this package.
            return object.id;
        }
    }

    @Override
    public int getEntityId() {
        // These literals duplicate __ENTITY_ID and __ENTITY_NAME; keep them equal to those
        // constants and to MyObjectBox when editing.
        return 2;
    }

    @Override
    public String getEntityName() {
        return "RecordEntity";
    }
}
