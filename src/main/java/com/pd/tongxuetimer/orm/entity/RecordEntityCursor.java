/*
 * Writes RecordEntity objects into ObjectBox, using the cursors that Factory creates. put sends
 * the two string properties, three long properties and three int properties in one collect call
 * flagged as the first part. It then sends the remaining two int properties, keyed by the entity's
 * id, in a call flagged complete. That call returns the stored id, which is written back into the
 * entity.
 */
package com.pd.tongxuetimer.orm.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor implementation for "RecordEntity", written by hand in the shape the ObjectBox 4.0.3 generator gives
 * (no annotation processor runs in this build).
 */
public final class RecordEntityCursor extends Cursor<RecordEntity> {
    @Internal
    static final class Factory implements CursorFactory<RecordEntity> {
        @Override
        public Cursor<RecordEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new RecordEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Reads the entity's id field for ObjectBox.
     */
    private static final RecordEntity_.RecordEntityIdGetter ID_GETTER = RecordEntity_.__ID_GETTER;

    /**
     * Property ids are cached once from RecordEntity_ so that each put avoids looking them up.
     */
    private final static int __ID_startMillis = RecordEntity_.startMillis.id;
    private final static int __ID_endMillis = RecordEntity_.endMillis.id;
    private final static int __ID_duration = RecordEntity_.duration.id;
    private final static int __ID_hourOfDay = RecordEntity_.hourOfDay.id;
    private final static int __ID_dayOfWeek = RecordEntity_.dayOfWeek.id;
    private final static int __ID_weekOfMonth = RecordEntity_.weekOfMonth.id;
    private final static int __ID_monthOfYear = RecordEntity_.monthOfYear.id;
    private final static int __ID_year = RecordEntity_.year.id;
    private final static int __ID_description = RecordEntity_.description.id;
    private final static int __ID_tag = RecordEntity_.tag.id;

    public RecordEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RecordEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RecordEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(RecordEntity entity) {
        String description = entity.description;
        // A null string is sent with property id 0, which marks the slot as unused, so the
        // property is left absent rather than stored as empty.
        int __id13 = description != null ? __ID_description : 0;
        String tag = entity.tag;
        int __id14 = tag != null ? __ID_tag : 0;

        // Slots this entity does not need are passed as id 0 with null or 0 values; the two calls
        // together cover all ten non-id properties.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id13, description, __id14, tag,
                0, null, 0, null,
                __ID_startMillis, entity.startMillis, __ID_endMillis, entity.endMillis,
                __ID_duration, entity.duration, __ID_hourOfDay, entity.hourOfDay,
                __ID_dayOfWeek, entity.dayOfWeek, __ID_weekOfMonth, entity.weekOfMonth,
                0, 0, 0, 0);

        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __ID_monthOfYear, entity.monthOfYear, __ID_year, entity.year,
                0, 0, 0, 0);

        // Written back so the caller's object now carries the id; for example, an entity put with
        // id 0 comes back holding its new id.
        entity.id = __assignedId;

        return __assignedId;
    }
}
