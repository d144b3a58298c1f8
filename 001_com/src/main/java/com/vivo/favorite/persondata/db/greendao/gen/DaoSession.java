package com.vivo.favorite.persondata.db.greendao.gen;

import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.PersonRelationship;
import com.vivo.favorite.persondata.db.bean.RelationshipType;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding one DAO per person data entity.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig personDaoConfig;
    private final DaoConfig personCardDaoConfig;
    private final DaoConfig personRelationshipDaoConfig;
    private final DaoConfig relationshipTypeDaoConfig;

    private final PersonDao personDao;
    private final PersonCardDao personCardDao;
    private final PersonRelationshipDao personRelationshipDao;
    private final RelationshipTypeDao relationshipTypeDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        personDaoConfig = daoConfigMap.get(PersonDao.class).clone();
        personDaoConfig.initIdentityScope(type);

        personCardDaoConfig = daoConfigMap.get(PersonCardDao.class).clone();
        personCardDaoConfig.initIdentityScope(type);

        personRelationshipDaoConfig = daoConfigMap.get(PersonRelationshipDao.class).clone();
        personRelationshipDaoConfig.initIdentityScope(type);

        relationshipTypeDaoConfig = daoConfigMap.get(RelationshipTypeDao.class).clone();
        relationshipTypeDaoConfig.initIdentityScope(type);

        personDao = new PersonDao(personDaoConfig, this);
        personCardDao = new PersonCardDao(personCardDaoConfig, this);
        personRelationshipDao = new PersonRelationshipDao(personRelationshipDaoConfig, this);
        relationshipTypeDao = new RelationshipTypeDao(relationshipTypeDaoConfig, this);

        registerDao(Person.class, personDao);
        registerDao(PersonCard.class, personCardDao);
        registerDao(PersonRelationship.class, personRelationshipDao);
        registerDao(RelationshipType.class, relationshipTypeDao);
    }

    public void clear() {
        personDaoConfig.clearIdentityScope();
        personCardDaoConfig.clearIdentityScope();
        personRelationshipDaoConfig.clearIdentityScope();
        relationshipTypeDaoConfig.clearIdentityScope();
    }

    public PersonDao getPersonDao() {
        return personDao;
    }

    public PersonCardDao getPersonCardDao() {
        return personCardDao;
    }

    public PersonRelationshipDao getPersonRelationshipDao() {
        return personRelationshipDao;
    }

    public RelationshipTypeDao getRelationshipTypeDao() {
        return relationshipTypeDao;
    }
}
