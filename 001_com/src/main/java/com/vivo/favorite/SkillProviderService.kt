/*
 * Registers the app's skills by filling the map it is given, then links the memorize skill to the
 * memory part. Each key joins a package, a skill name and a version with slashes. Each value joins
 * four parts with "#": an implementing class, a method name, a flag and a JSON array of parameter
 * specs. Nothing in the map is read back here.
 */
package com.vivo.favorite

import com.vivo.favorite.common.skill.VivoMemorizeSkillImpl
import com.vivo.favorite.memory.skill.MemoryMemorizeSkill
import com.vivo.intentionkit.skill.AbsSkillProviderService

/**
 * Only the registerSkills hook from AbsSkillProviderService is overridden. Entries use plain index
 * assignment, so registering a key that is already present overwrites its value.
 */
class SkillProviderService : AbsSkillProviderService() {
    override fun registerSkills(skillClassMap: MutableMap<String, String>) {
        // Each parameter spec names a jsonField and says whether it is required. For
        // asynchronousCollect, dataContent, from, packageName and actionType are required, while
        // appVersionCode and realPackageName are optional.
        skillClassMap["com.vivo.favorite/asynchronousCollect/1"] = "com.vivo.favorite.collect.db.bean.CollectImpl#asynchronousCollect#true#[{\"componentType\":\"\",\"jsonField\":\"appVersionCode\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"dataContent\",\"required\":true},{\"componentType\":\"\",\"jsonField\":\"from\",\"required\":true},{\"componentType\":\"\",\"jsonField\":\"packageName\",\"required\":true},{\"componentType\":\"\",\"jsonField\":\"actionType\",\"required\":true},{\"componentType\":\"\",\"jsonField\":\"realPackageName\",\"required\":false}]"
        // This entry and the next two point to the same PersonalDataImpl class and differ only in
        // the method name and the parameter list.
        skillClassMap["com.vivo.favorite/requestPersonDataImageUri/1"] = "com.vivo.favorite.persondata.skill.PersonalDataImpl#requestPersonDataImageUri#true#[{\"componentType\":\"\",\"jsonField\":\"appVersionCode\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"dataContent\",\"required\":true},{\"componentType\":\"\",\"jsonField\":\"from\",\"required\":true}]"
        skillClassMap["com.vivo.favorite/asynchronousPersonalData/1"] = "com.vivo.favorite.persondata.skill.PersonalDataImpl#asynchronousPersonalData#true#[{\"componentType\":\"\",\"jsonField\":\"appVersionCode\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"dataContent\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"from\",\"required\":true},{\"componentType\":\"\",\"jsonField\":\"source\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"actionType\",\"required\":true},{\"componentType\":\"\",\"jsonField\":\"personDataId\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"isInterrupt\",\"required\":false}]"
        // requestFillForm requires only from; every other listed field, json and sid among them,
        // is optional.
        skillClassMap["com.vivo.favorite/requestFillForm/1"] = "com.vivo.favorite.persondata.skill.PersonalDataImpl#requestFillForm#true#[{\"componentType\":\"\",\"jsonField\":\"appVersionCode\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"from\",\"required\":true},{\"componentType\":\"\",\"jsonField\":\"name\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"json\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"enterType\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"fileId\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"traceId\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"sid\",\"required\":false}]"
        // insertMemoryData declares fromApp, not from, as its required source field.
        skillClassMap["com.vivo.favorite/insertMemoryData/1"] = "com.vivo.favorite.memory.skill.MemoryDataImpl#insertMemoryData#true#[{\"componentType\":\"\",\"jsonField\":\"appVersionCode\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"fromApp\",\"required\":true},{\"componentType\":\"\",\"jsonField\":\"favoriteDataProtocolVersion\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"json\",\"required\":false}]"
        // vivoMemorize requires from, memoryType and actionType, and its other seven fields are
        // optional.
        skillClassMap["com.vivo.favorite/vivoMemorize/1"] = "com.vivo.favorite.common.skill.VivoMemorizeSkillImpl#vivoMemorize#true#[{\"componentType\":\"\",\"jsonField\":\"from\",\"required\":true},{\"componentType\":\"\",\"jsonField\":\"appVersionCode\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"dataProtocolVersion\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"memoryType\",\"required\":true},{\"componentType\":\"\",\"jsonField\":\"actionType\",\"required\":true},{\"componentType\":\"\",\"jsonField\":\"captureType\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"animationType\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"sourcePackageName\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"memoryContent\",\"required\":false},{\"componentType\":\"\",\"jsonField\":\"extraInfo\",\"required\":false}]"
        // The memorize skill hands its request to the memory part, which saves the memory.
        VivoMemorizeSkillImpl.getInstance().registerMemorizeSkill(MemoryMemorizeSkill.INSTANCE)
    }

}
