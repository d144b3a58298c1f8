package memorize;

import com.vivo.intentionkit.skill.SkillCallback;

/**
 * A way of making a memory that the assistant's "memorize" skill hands its request to. It answers
 * with the result to report; a skill that works on asynchronously can report later through the
 * callback.
 */
public interface MemorizeSkill {

    SkillResult2 memorize(String memoryType, String calling, int appVersionCode, int dataProtocolVersion,
            int actionType, String captureType, int animationType, String sourcePackageName,
            String memoryContent, String extraInfo, SkillCallback callback);
}
